/*
 * Wraps the groups list from a response and converts each group into a CircleGroupItemEntity,
 * keeping their order.
 */
package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.forum.ui.view.entity.CircleGroupItemEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleGroupResponseEntity;
import com.ralnolor.home.model.bean.LBaseBean;

import java.util.ArrayList;
import java.util.List;

public class CircleGroupResponseBean extends LBaseBean {
	private List<CircleGroupItemBean> groups;

	@Override
	public CircleGroupResponseEntity toEntity() {
		CircleGroupResponseEntity entity = new CircleGroupResponseEntity();
		// A null groups list leaves the entity's items unset, while an empty list yields an empty
		// items list.
		if (groups != null) {
			List<CircleGroupItemEntity> items = new ArrayList<CircleGroupItemEntity>();
			for (CircleGroupItemBean bean : groups) {
				items.add(bean.toEntity());
			}
			entity.setItems(items);
		}
		return entity;
	}

}
