/*
 * Holds one thread row of a thread list as plain data, filled by setters from a parsed response
 * and read through getters by the row. The group and author are kept as nested entities.
 * getItemType answers the same fixed type for every instance, so the adapter treats each of them
 * as the same row kind.
 */
package com.ralnolor.home.forum.ui.view.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * A thread row of a thread list (my posts, group threads). Item type 0.
 */
public class PostItemEntity extends LBaseEntity implements MultiItemEntity {
    /**
     * This is an int, while ThreadSummaryEntity keeps its tid as a long, so an id copied from
     * there is narrowed.
     */
    private int tid;
    private String title;
    private int isDigest;
    private int isHot;
    private String info;
    /**
     * Unix seconds as the server sends them, a numeric string ("" when absent).
     */
    private String timeInfo;
    private String commentInfo;
    private String likeInfo;
    private int likeNum;
    private ThreadGroupEntity group;
    private UserEntity user;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsDigest(int isDigest) {
        this.isDigest = isDigest;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Returns the string unparsed, so turning it into a time is left to the caller.
     */
    public String getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(String timeInfo) {
        this.timeInfo = timeInfo;
    }

    public String getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(String commentInfo) {
        this.commentInfo = commentInfo;
    }

    public String getLikeInfo() {
        return likeInfo;
    }

    public void setLikeInfo(String likeInfo) {
        this.likeInfo = likeInfo;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setGroup(ThreadGroupEntity group) {
        this.group = group;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    @Override
    public int getItemType() {
        // Every instance returns 0, and DraftItemEntity returns 1, so the two row kinds never
        // share a type value.
        return 0;
    }
}
