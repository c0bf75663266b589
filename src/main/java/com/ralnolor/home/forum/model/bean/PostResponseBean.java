package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.forum.ui.view.entity.PostResponseEntity;
import com.ralnolor.home.model.bean.LBaseBean;

/**
 * Publish result: the server id of the new (or edited) thread, with the response status and info.
 */
public class PostResponseBean extends LBaseBean {
	private long tid;

	public long getTid() {
		return tid;
	}

	@Override
	public PostResponseEntity toEntity() {
		PostResponseEntity entity = new PostResponseEntity();
		entity.set_status(get_status());
		entity.set_info(get_info());
		return entity;
	}
}
