package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.account.model.bean.UserBean;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.forum.ui.view.entity.ReplySingleEntity;
import com.ralnolor.home.model.bean.LBaseBean;

/**
 * One side of a thread reply, the same shape as CircleCommentSingleBean: {text, user, rid}.
 */
public class ReplySingleBean extends LBaseBean {
	private String text;
	private UserBean user;
	private long rid;

	public UserBean getUser() {
		return user;
	}

	@Override
	public ReplySingleEntity toEntity() {
		ReplySingleEntity entity = new ReplySingleEntity();
		entity.setRid(rid);
		entity.setText(CommonUtil.keepUrl(text));
		// A missing user leaves the entity's user unset.
		if (user != null) {
			entity.setUser(user.toEntity());
		}
		return entity;
	}
}
