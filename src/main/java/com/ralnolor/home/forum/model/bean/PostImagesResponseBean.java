package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.forum.ui.view.entity.PostImagesResponseEntity;
import com.ralnolor.home.model.bean.LBaseBean;

/**
 * Result of the thread images request; only the response status and info are carried over.
 */
public class PostImagesResponseBean extends LBaseBean {
	@Override
	public PostImagesResponseEntity toEntity() {
		PostImagesResponseEntity entity = new PostImagesResponseEntity();
		entity.set_status(get_status());
		entity.set_info(get_info());
		return entity;
	}
}
