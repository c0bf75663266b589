/*
 * Holds the head of a thread detail page: id, title, comment, view and like counters, post time,
 * group and author, all set and read through accessors. As a ThreadDetailItemEntity it supplies
 * the head-info row type, so a detail list can place it alongside the title and entrance rows.
 */
package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * Head of a forum thread: title, author, group and counters. As a detail row it is the head info.
 */
public class ThreadSummaryEntity extends LBaseEntity implements ThreadDetailItemEntity {
    /**
     * This is a long, unlike the int tid of PostItemEntity, so moving an id from here to a list
     * row narrows it.
     */
    private long tid;
    private String title;
    private int comments;
    private int view;
    private int like;
    private int liked;
    /**
     * Unix seconds.
     */
    private long timeInfo;
    private ThreadGroupEntity group;
    private UserEntity user;

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public long getTimeInfo() {
        return timeInfo;
    }

    /**
     * Takes Unix seconds. Multiply by 1000 before handing it to APIs that expect milliseconds, so
     * 60 becomes 60000.
     */
    public void setTimeInfo(long timeInfo) {
        this.timeInfo = timeInfo;
    }

    public ThreadGroupEntity getGroup() {
        return group;
    }

    public void setGroup(ThreadGroupEntity group) {
        this.group = group;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    @Override
    public int getItemType() {
        // Returns the ITEM_TYPE_HEAD_INFO constant regardless of the counters or a missing group
        // or user.
        return ITEM_TYPE_HEAD_INFO;
    }
}
