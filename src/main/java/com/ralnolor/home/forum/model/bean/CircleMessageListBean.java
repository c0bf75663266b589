/*
 * Converts a page of circle messages into a CircleMessageListEntity, copying count and total and
 * converting each item in order.
 */
package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.forum.ui.view.entity.CircleMessageItemEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleMessageListEntity;
import com.ralnolor.home.model.bean.LBaseBean;

import java.util.ArrayList;
import java.util.List;

public class CircleMessageListBean extends LBaseBean {
	private int total;
	private int count;
	private List<CircleMessageItemBean> list;

	@Override
	public CircleMessageListEntity toEntity() {
		CircleMessageListEntity entity = new CircleMessageListEntity();
		entity.setCount(count);
		entity.setTotal(total);
		// Skipped when list is null, which leaves the entity's list unset; an empty list still
		// produces an empty item list.
		if (list != null) {
			List<CircleMessageItemEntity> items = new ArrayList<CircleMessageItemEntity>();
			for (CircleMessageItemBean bean : list) {
				items.add(bean.toEntity());
			}
			entity.setList(items);
		}
		return entity;
	}

}
