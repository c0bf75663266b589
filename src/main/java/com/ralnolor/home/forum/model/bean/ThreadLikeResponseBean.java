/*
 * Holds the server's reply to liking a thread (new like count and text) and converts it to a
 * ThreadLikeResponseEntity.
 */
package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.forum.ui.view.entity.ThreadLikeResponseEntity;
import com.ralnolor.home.model.bean.LBaseBean;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

public class ThreadLikeResponseBean extends LBaseBean {
	private int count; /*点赞数量*/
	private String text; /*点赞简介信息*/

	@Override
	public LBaseEntity toEntity() {

		ThreadLikeResponseEntity entity = new ThreadLikeResponseEntity();
		// The status and info come from the base bean, so the caller can tell a refused like from
		// a successful one by reading the entity alone.
		entity.set_status(get_status());
		entity.set_info(get_info());
		entity.setCount(count);
		entity.setText(text);
		entity.set_info(get_info());
		entity.set_status(get_status());
		return entity;
	}

}
