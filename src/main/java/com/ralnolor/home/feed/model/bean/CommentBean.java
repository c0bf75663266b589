/*
 * Converts a parsed comment response into a CommentEntity for the view layer, copying the base
 * status and info along with ids, like state, like count and title. The time string is parsed to a
 * long, and the nested comment and quote are converted through their own toEntity calls.
 */
package com.ralnolor.home.feed.model.bean;

import android.text.TextUtils;

import com.ralnolor.home.account.ui.view.entity.CommentEntity;
import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.model.bean.LBaseBean;
import com.ralnolor.home.thirdparty.analytics.Analytics;
import com.ralnolor.home.log.LogTrace;

public class CommentBean extends LBaseBean {

    private long rid;
    private int liked;
    private int likeNum;
    private String timeInfo;
    private long aid;
    private String title;
    private long lid;

    private CommentSingleBean quote;
    private CommentSingleBean comment;

    @Override
    public CommentEntity toEntity() {
        CommentEntity entity = new CommentEntity();
        entity.set_status(get_status());
        entity.set_info(get_info());
        entity.setId(rid);
        entity.setLid(lid);
        entity.setAid(aid);
        entity.setLike(likeNum);
        entity.setLiked(liked);
        entity.setTitle(title);
        // A null or empty time string means the time is never set. A non-numeric value such as
        // "abc" is reported to analytics, and the rest of the conversion still completes.
        if (!TextUtils.isEmpty(timeInfo)) {
            try {
                entity.setTimeInfo(Long.parseLong(timeInfo));
            } catch (Exception e) {
                Analytics.trackEvent(LApplication.instance, LogTrace.callerMessage(e.toString()));
            }
        }
        if (comment != null) {
            entity.setComment(comment.toEntity());
        }
        if (quote != null) {
            // A quote with no user is dropped, so the entity gets no quote at all.
            if (quote.getUser() != null) {
                entity.setQuote(quote.toEntity());
            }
        }
        return entity;
    }
}
