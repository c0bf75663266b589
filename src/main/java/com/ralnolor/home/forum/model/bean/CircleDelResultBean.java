/*
 * Carries a delete result, copying the del value plus the base status and info onto a
 * CircleDelResultEntity so callers can read the outcome.
 */
package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.forum.ui.view.entity.CircleDelResultEntity;
import com.ralnolor.home.model.bean.LBaseBean;

public class CircleDelResultBean extends LBaseBean {
	
	private int del;

	@Override
	public CircleDelResultEntity toEntity() {
		CircleDelResultEntity entity = new CircleDelResultEntity();
		entity.setDel(del);
		entity.set_status(get_status());
		entity.set_info(get_info());
		return entity;
	}

}
