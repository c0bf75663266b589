/*
 * Holds a circle post's tid, its comment, like and view counters, a liked value and its post time.
 * All are set and read as given, with no range or sign checks.
 */
package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * Counters and time of a circle post, as the detail header shows them.
 */
public class CircleThreadSummaryEntity extends LBaseEntity {
    private long tid;
    private int comments;
    private int like;
    private int liked;
    /**
     * Has a setter but no getter, so the view count cannot be read back from this class.
     */
    private int view;
    /**
     * Unix seconds.
     */
    private long timeInfo;

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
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

    public void setView(int view) {
        this.view = view;
    }

    /**
     * Returns seconds, so Date or Calendar need the value multiplied by 1000: 90 becomes 90000 ms.
     */
    public long getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(long timeInfo) {
        this.timeInfo = timeInfo;
    }
}
