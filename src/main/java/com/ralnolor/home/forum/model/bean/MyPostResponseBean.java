/*
 * Converts a page of ThreadItemBean entries into a MyPostResponseEntity, copying total and turning
 * each entry, in order, into a PostItemEntity.
 */
package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.forum.ui.view.entity.MyPostResponseEntity;
import com.ralnolor.home.forum.ui.view.entity.PostItemEntity;
import com.ralnolor.home.model.bean.LBaseBean;

import java.util.ArrayList;
import java.util.List;

public class MyPostResponseBean extends LBaseBean {
	private int total;
	private int count;
	private List<ThreadItemBean> list;

	@Override
	public MyPostResponseEntity toEntity() {
		MyPostResponseEntity entity = new MyPostResponseEntity();
		entity.setTotal(total);
		// A null list leaves the items unset rather than empty.
		if (list != null) {
			List<PostItemEntity> items = new ArrayList<PostItemEntity>();
			for (ThreadItemBean bean : list) {
				items.add(bean.toEntity());
			}
			entity.setItems(items);
		}
		return entity;
	}


}
