/*
 * Converts a reply into a ReplyEntity with the same mapping as CircleReplyBean: rid becomes the
 * entity id, the nested comment and quote are converted, and the base status and info are copied
 * last.
 */
package com.ralnolor.home.forum.model.bean;

import android.text.TextUtils;

import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.forum.ui.view.entity.ReplyEntity;
import com.ralnolor.home.log.LogTrace;
import com.ralnolor.home.model.bean.LBaseBean;
import com.ralnolor.home.thirdparty.analytics.Analytics;

public class ReplyBean extends LBaseBean {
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
		// Only a positive tid is stored, as a string, so 7 becomes "7" and 0 leaves the entity's
		// tid unset.
		if (tid > 0) {
			replyEntity.setTid(String.valueOf(tid));
		}
		replyEntity.setLikeNum(likeNum);
		replyEntity.setLiked(liked);
		replyEntity.setTitle(title);
		// Parse failures are reported to Analytics and leave the time at its default, so one bad
		// value does not stop the conversion.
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
		if (quote != null  && quote.getUser() != null){
			replyEntity.setQuote(quote.toEntity());
		}
		replyEntity.set_status(get_status());
		replyEntity.set_info(get_info());
		return replyEntity;
	}



}
