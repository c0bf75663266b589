/*
 * Converts a thread's counters and time into a CircleThreadSummaryEntity. The setter names differ
 * from the field names: commentNum goes to setComments, likeNum to setLike and viewNum to setView.
 */
package com.ralnolor.home.forum.model.bean;

import android.text.TextUtils;

import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.forum.ui.view.entity.CircleThreadSummaryEntity;
import com.ralnolor.home.log.LogTrace;
import com.ralnolor.home.model.bean.LBaseBean;
import com.ralnolor.home.thirdparty.analytics.Analytics;

public class CircleThreadSummaryBean extends LBaseBean {
	private int commentNum;
	private int liked;
	private int likeNum;
	private long tid;
	private int viewNum;
	private String timeInfo;

	@Override
	public CircleThreadSummaryEntity toEntity() {
		CircleThreadSummaryEntity summaryEntity = new CircleThreadSummaryEntity();
		summaryEntity.setComments(commentNum);
		summaryEntity.setLike(likeNum);
		summaryEntity.setLiked(liked);
		summaryEntity.setTid(tid);
		// A timeInfo such as "12345" becomes 12345. A value that fails Long.parseLong is reported
		// to Analytics, and the time is left at its default.
		if (!TextUtils.isEmpty(timeInfo)) {
			try {
				summaryEntity.setTimeInfo(Long.parseLong(timeInfo));
			} catch (Exception e) {
				Analytics.trackEvent(LApplication.instance, LogTrace.callerMessage(e.toString()));
			}
		}
		summaryEntity.setView(viewNum);
		return summaryEntity;
	}

}
