/*
 * Copies a group's gid, name, icon, description and info field by field onto a ThreadGroupEntity,
 * without checking or changing any value.
 */
package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.forum.ui.view.entity.ThreadGroupEntity;
import com.ralnolor.home.model.bean.LBaseBean;

public class ThreadGroupBean extends LBaseBean{
	private int gid;
	private String name;
	private String icon;
	private String desc;
	private String info;
	@Override
	public ThreadGroupEntity toEntity() {
		ThreadGroupEntity entity = new ThreadGroupEntity();
		entity.setGid(gid);
		entity.setName(name);
		entity.setIcon(icon);
		entity.setDesc(desc);
		entity.setInfo(info);
		return entity;
	}

}
