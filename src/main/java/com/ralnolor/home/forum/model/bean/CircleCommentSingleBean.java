/*
 * Converts a single comment body into a CircleCommentSingleEntity, passing the text through
 * CommonUtil.keepUrl and converting the author only when one is present.
 */
package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.account.model.bean.UserBean;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.forum.ui.view.entity.CircleCommentSingleEntity;
import com.ralnolor.home.model.bean.LBaseBean;

public class CircleCommentSingleBean extends LBaseBean{
	private String text;
	private UserBean user;
	private long rid;

	@Override
	public CircleCommentSingleEntity toEntity() {
		CircleCommentSingleEntity entity = new CircleCommentSingleEntity();
		entity.setRid(rid);
		entity.setText(CommonUtil.keepUrl(text));
		// A null user leaves the entity's user unset instead of failing.
		if (user != null) {
			entity.setUser(user.toEntity());
		}
		return entity;
	}
}
