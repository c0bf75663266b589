/*
 * Holds the header data of one thread and converts it to a ThreadSummaryEntity for the detail
 * view. Counters and ids are copied directly, nested group and user beans are converted when
 * present, and the time text is parsed as a number.
 */
package com.ralnolor.home.forum.model.bean;

import android.text.TextUtils;

import com.ralnolor.home.account.model.bean.UserBean;
import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.log.LogTrace;
import com.ralnolor.home.forum.ui.view.entity.ThreadSummaryEntity;
import com.ralnolor.home.model.bean.LBaseBean;
import com.ralnolor.home.thirdparty.analytics.Analytics;

public class ThreadSummaryBean extends LBaseBean {
    private long tid;
    private String title;/* 帖子标题 */
    private int commentNum;/* 回复数 */
    private int viewNum;/* 查看数 */
    private ThreadGroupBean group;/* 板块信息 */
    private UserBean user;/* 用户信息 */
    private String timeInfo;/* 发帖时间 */
    private int likeNum;/* 点赞数 */
    private int liked;

    @Override
    public ThreadSummaryEntity toEntity() {
        ThreadSummaryEntity entity = new ThreadSummaryEntity();
        entity.setTitle(title);
        entity.setComments(commentNum);
        if (null != group) {
            entity.setGroup(group.toEntity());
        }
        if (null != user) {
            entity.setUser(user.toEntity());
        }
        entity.setLike(likeNum);
        entity.setLiked(liked);
        entity.setTid(tid);
        // The time must be a numeric string: "12345" sets 12345L, while text such as "abc" throws,
        // is tracked as an analytics event and leaves the entity's time unset; an empty or null
        // time is skipped without parsing.
        if (!TextUtils.isEmpty(timeInfo)) {
            try {
                entity.setTimeInfo(Long.parseLong(timeInfo));
            } catch (Exception e) {
                Analytics.trackEvent(LApplication.instance, LogTrace.callerMessage(e.toString()));
            }
        }
        entity.setView(viewNum);
        return entity;
    }

}
