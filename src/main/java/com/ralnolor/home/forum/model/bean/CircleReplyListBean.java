/*
 * Converts a page of replies into a CircleReplyListEntity, copying count and total as they are.
 * Each element is a CircleCommentBean, so the replies here become CircleCommentEntity items.
 */
package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.forum.ui.view.entity.CircleCommentEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleReplyListEntity;
import com.ralnolor.home.model.bean.LBaseBean;

import java.util.ArrayList;
import java.util.List;

public class CircleReplyListBean extends LBaseBean {
	private int count;
	private int total;
	private long tid;
	private List<CircleCommentBean> list;

	@Override
	public CircleReplyListEntity toEntity() {
		CircleReplyListEntity listEntity = new CircleReplyListEntity();
		listEntity.setCount(count);
		listEntity.setTotal(total);
		// A null list leaves the entity's list unset; otherwise list order is kept.
		if(list != null) {
			List<CircleCommentEntity> commentList = new ArrayList<CircleCommentEntity>();
			for (CircleCommentBean bean : list) {
				commentList.add(bean.toEntity());
			}
			listEntity.setList(commentList);
		}
		return listEntity;
	}

}
