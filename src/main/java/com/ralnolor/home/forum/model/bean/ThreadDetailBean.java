/*
 * Converts a thread's detail into a ThreadDetailEntity. It converts the summary and turns each
 * content block into a ForumPostDetailEntity whose type is set by ThreadContentItemBean.
 */
package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.forum.ui.view.entity.ForumPostDetailEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadDetailEntity;
import com.ralnolor.home.model.bean.LBaseBean;

import java.util.ArrayList;
import java.util.List;

public class ThreadDetailBean extends LBaseBean{
	private ThreadSummaryBean summary;
	private List<ThreadContentItemBean> contents;
	@Override
	public ThreadDetailEntity toEntity() {
		ThreadDetailEntity detailEntity = new ThreadDetailEntity();
		if(summary != null){
			detailEntity.setSummary(summary.toEntity());
		}
		// Block order is kept, and a null contents list leaves the entity's contents unset.
		if(contents != null){
			List<ForumPostDetailEntity> items = new ArrayList<ForumPostDetailEntity>();
			for(ThreadContentItemBean itemBean : contents){
				items.add(itemBean.toEntity());
			}
			detailEntity.setContents(items);
		}
		return detailEntity;
	}
}
