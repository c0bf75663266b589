/*
 * Converts one circle message into a CircleMessageItemEntity holding the thread id, timestamp and
 * user. Its comment and quote use the feed package's CommentSingleBean rather than the circle
 * comment bean.
 */
package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.account.model.bean.UserBean;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.feed.model.bean.CommentSingleBean;
import com.ralnolor.home.forum.ui.view.entity.CircleMessageItemEntity;
import com.ralnolor.home.model.bean.LBaseBean;

public class CircleMessageItemBean extends LBaseBean {
	private long tid;
	private CommentSingleBean comment;
	private CommentSingleBean quote;
	private UserBean user;
	private String timeInfo;

	@Override
	public CircleMessageItemEntity toEntity() {
		CircleMessageItemEntity entity = new CircleMessageItemEntity();
		entity.setTid(tid);
		// The time is parsed through CommonUtil.parseLongSafe instead of the try/catch used
		// elsewhere in these beans.
		entity.setTimeInfo(CommonUtil.parseLongSafe(timeInfo));
		if (comment != null) {
			entity.setComment(comment.toEntity());
		}
		if (quote != null) {
			entity.setQuote(quote.toEntity());
		}
		if (user != null) {
			entity.setUser(user.toEntity());
		}
		return entity;
	}

}
