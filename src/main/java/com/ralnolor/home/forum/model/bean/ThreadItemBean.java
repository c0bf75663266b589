/*
 * Holds one thread in a list as parsed from data and converts it to a PostItemEntity. Text and
 * counters are copied field by field, and the nested group and user beans are converted by their
 * own toEntity when present.
 */
package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.account.model.bean.UserBean;
import com.ralnolor.home.base.util.NullSafeStrings;
import com.ralnolor.home.forum.ui.view.entity.PostItemEntity;
import com.ralnolor.home.model.bean.LBaseBean;

public class ThreadItemBean extends LBaseBean {

    private int tid;
    private String title;/* 帖子标题 */
    private int essence;/* 是否加精 */
    private int hot;/* 是否热帖 */
    private String info;/* 简介 */
    private String likeInfo;/*点赞简介 */
    private int likeNum;/*点赞数量 */
    private UserBean user;/* 用户信息 */
    private String timeInfo;/* 发帖时间 */
    private String commentInfo;/* 回帖简介 */
    private int commentNum;/* 回复数量 */
    private ThreadGroupBean group;/* 帖子分组信息 */

    @Override
    public PostItemEntity toEntity() {
        PostItemEntity item = new PostItemEntity();
        item.setTitle(title);
        item.setIsDigest(essence);
        item.setIsHot(hot);
        item.setInfo(info);
        item.setTid(tid);
        // Only the time text is turned into an empty string when missing; title, info, comment and
        // like texts pass through and may stay null.
        item.setTimeInfo(NullSafeStrings.nullToEmpty(timeInfo));
        item.setCommentInfo(commentInfo);
        item.setLikeInfo(likeInfo);
        item.setLikeNum(likeNum);
        // Group and user are set only when present, so an entity built from a thread without them
        // keeps its own defaults for those fields instead of failing with a null dereference.
        if (group != null) {
            item.setGroup(group.toEntity());
        }
        if (user != null) {
            item.setUser(user.toEntity());
        }
        return item;
    }

}
