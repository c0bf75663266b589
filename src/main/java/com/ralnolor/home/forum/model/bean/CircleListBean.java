/*
 * Converts a page of circle posts into a CircleListEntity, copying total and mapping each
 * CircleItemBean through its toEntity in list order.
 */
package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.forum.ui.view.entity.CircleItemEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleListEntity;
import com.ralnolor.home.model.bean.LBaseBean;

import java.util.ArrayList;
import java.util.List;

public class CircleListBean extends LBaseBean {
	private int total;
	private int count;
	private List<CircleItemBean> list;

	@Override
	public CircleListEntity toEntity() {
		CircleListEntity entity = new CircleListEntity();
		entity.setTotal(total);
		// When list is null the entity gets no list at all, so a null list and an empty list reach
		// the entity differently.
		if (list != null) {
			List<CircleItemEntity> itemList = new ArrayList<CircleItemEntity>();
			for (CircleItemBean bean : list) {
				itemList.add(bean.toEntity());
			}
			entity.setList(itemList);
		}
		return entity;
	}

}
