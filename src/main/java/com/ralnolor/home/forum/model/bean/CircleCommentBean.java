/*
 * Converts one circle comment, as parsed into this bean, into a CircleCommentEntity for the view
 * layer. It copies status and info from the base bean and converts the nested comment and quote
 * through CircleCommentSingleBean.
 */
package com.ralnolor.home.forum.model.bean;

import android.text.TextUtils;

import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.forum.ui.view.entity.CircleCommentEntity;
import com.ralnolor.home.log.LogTrace;
import com.ralnolor.home.model.bean.LBaseBean;
import com.ralnolor.home.thirdparty.analytics.Analytics;

public class CircleCommentBean extends LBaseBean{
	private String timeInfo;
	private long rid;
	private int likeNum;
	private int liked;
	private String posInfo;
	private CircleCommentSingleBean comment;
	private CircleCommentSingleBean quote;

	@Override
	public CircleCommentEntity toEntity() {
		CircleCommentEntity commentEntity = new CircleCommentEntity();
		commentEntity.set_status(get_status());
		commentEntity.set_info(get_info());
		commentEntity.setRid(rid);
		commentEntity.setLikeNum(likeNum);
		commentEntity.setLiked(liked);
		commentEntity.setPosInfo(posInfo);
		// A non-empty timeInfo is parsed as a long, so "12345" becomes 12345. A non-numeric value
		// is reported to Analytics, and the entity keeps its default time.
		if (!TextUtils.isEmpty(timeInfo)) {
			try {
				commentEntity.setTimeInfo(Long.parseLong(timeInfo));
			} catch (Exception e) {
				Analytics.trackEvent(LApplication.instance, LogTrace.callerMessage(e.toString()));
			}
		}
		if (comment != null) {
			commentEntity.setComment(comment.toEntity());
		}
		if (quote != null) {
			commentEntity.setQuote(quote.toEntity());
		}
		return commentEntity;
	}

}
