/*
 * Holds one circle message row: the id tid, a time value, a comment, a quoted comment and a user.
 * getUser never returns null, because it creates an empty UserEntity on first access when none has
 * been set. Identity rests on tid alone: equals compares only tid and hashCode is built only from
 * it. Two messages with the same tid therefore count as one in hashed collections, whatever their
 * other fields hold.
 */
package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.feed.ui.view.entity.CommentSingleEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

public class CircleMessageItemEntity extends LBaseEntity implements CircleItem {
    private long tid;
    private long timeInfo;
    private CommentSingleEntity comment;
    private CommentSingleEntity quote;
    private UserEntity user;

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public long getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(long timeInfo) {
        this.timeInfo = timeInfo;
    }

    public CommentSingleEntity getComment() {
        return comment;
    }

    public void setComment(CommentSingleEntity comment) {
        this.comment = comment;
    }

    public CommentSingleEntity getQuote() {
        return quote;
    }

    public void setQuote(CommentSingleEntity quote) {
        this.quote = quote;
    }

    public UserEntity getUser() {
        // This getter has a side effect: after setUser(null), the next call stores and returns a
        // fresh empty UserEntity.
        if (user == null) {
            user = new UserEntity();
        }
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    @Override
    public int getItemType() {
        return TYPE_CIRCLE_MESSAGE_ITEM;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CircleMessageItemEntity) {
            return tid == ((CircleMessageItemEntity) obj).getTid();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // 31 * 31 is 961, so tid 5 gives 966. The cast keeps only the low 32 bits of tid, so ids
        // that differ only above those bits share a hash, and equals still tells them apart.
        return 31 * 31 + (int) tid;
    }
}
