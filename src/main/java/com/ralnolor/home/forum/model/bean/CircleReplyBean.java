/*
 * Converts a reply to a circle thread into a ReplyEntity, mapping rid to the entity's id. The base
 * status and info are copied last.
 */
package com.ralnolor.home.forum.model.bean;

import android.text.TextUtils;

import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.forum.ui.view.entity.ReplyEntity;
import com.ralnolor.home.log.LogTrace;
import com.ralnolor.home.model.bean.LBaseBean;
import com.ralnolor.home.thirdparty.analytics.Analytics;

public class CircleReplyBean extends LBaseBean {
	private long lid;
	private long rid;
	private String timeInfo;
	private int likeNum;
	private int liked;
	private String title;
	private ReplySingleBean comment;
	private ReplySingleBean quote;
	private long tid;
	@Override
	public ReplyEntity toEntity() {
		ReplyEntity replyEntity = new ReplyEntity();
		replyEntity.setId(rid);
		replyEntity.setLid(lid);
		// tid reaches the entity as a string only when it is positive, so 42 becomes "42" while 0
		// leaves it unset.
		if (tid > 0) {
			replyEntity.setTid(String.valueOf(tid));
		}
		replyEntity.setLikeNum(likeNum);
		replyEntity.setLiked(liked);
		replyEntity.setTitle(title);
		// A non-numeric timeInfo is reported to Analytics and leaves the time at its default.
		if (!TextUtils.isEmpty(timeInfo)) {
			try {
				replyEntity.setTimeInfo(Long.parseLong(timeInfo));
			} catch (Exception e) {
				Analytics.trackEvent(LApplication.instance, LogTrace.callerMessage(e.toString()));
			}
		}
		if (comment != null) {
			replyEntity.setComment(comment.toEntity());
		}
		// A quote is kept only when it names a user; a quote without one is dropped.
		if (quote != null  && quote.getUser() != null){
			replyEntity.setQuote(quote.toEntity());
		}
		replyEntity.set_status(get_status());
		replyEntity.set_info(get_info());
		return replyEntity;
	}

}
