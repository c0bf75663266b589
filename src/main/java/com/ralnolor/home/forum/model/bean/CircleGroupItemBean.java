/*
 * Maps one circle group's gid, name, icon and description field by field onto a
 * CircleGroupItemEntity, without checking or changing any value.
 */
package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.forum.ui.view.entity.CircleGroupItemEntity;
import com.ralnolor.home.model.bean.LBaseBean;

public class CircleGroupItemBean extends LBaseBean {
	private int gid;
	private String name;
	private String icon;
	private String desc;
	@Override
	public CircleGroupItemEntity toEntity() {
		CircleGroupItemEntity entity = new CircleGroupItemEntity();
		entity.setIcon(icon);
		entity.setGid(gid);
		entity.setName(name);
		entity.setDesc(desc);
		return entity;
	}

}
