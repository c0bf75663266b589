/*
 * Holds one reply in a thread detail list: the ids lid and rid, a string tid, like data, a title,
 * a time value, and comment and quote bodies. Its view type is always ITEM_TYPE_REPLY_ITEM.
 * Equality is keyed on the three fields tid, lid and rid, and hashCode is built from the same
 * three. Replies that match on all three are treated as one in hashed collections, even if their
 * text or counts differ.
 */
package com.ralnolor.home.forum.ui.view.entity;

import android.text.TextUtils;

import com.ralnolor.home.base.util.NullSafeStrings;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

public class ReplyEntity extends LBaseEntity implements ThreadDetailItemEntity {
    public static final int TYPE_COMMENT = 1;
    private long lid;
    private long rid;
    private int liked;
    private long timeInfo;
    private String title;
    private int likeNum;
    private ReplySingleEntity comment;
    private ReplySingleEntity quote;
    private String tid;

    public long getLid() {
        return lid;
    }

    public void setLid(long lid) {
        this.lid = lid;
    }


    /**
     * rid is exposed as getId and setId, and equals reads it through getId.
     */
    public long getId() {
        return rid;
    }

    public void setId(long rid) {
        this.rid = rid;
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

    public void setTimeInfo(long timeInfo) {
        this.timeInfo = timeInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ReplySingleEntity getComment() {
        return comment;
    }

    public void setComment(ReplySingleEntity comment) {
        this.comment = comment;
    }

    public ReplySingleEntity getQuote() {
        return quote;
    }

    public void setQuote(ReplySingleEntity quote) {
        this.quote = quote;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // A null or empty tid contributes 31; any other tid adds 961 to its string hash, so "a"
        // (hash 97) gives 1058.
        result = 31 * result + (TextUtils.isEmpty(tid) ? 31 : (tid.hashCode() + 31 * 31));
        // The casts keep only the low 32 bits of rid and lid. For example, a null tid with rid 2
        // and lid 3 gives 31, then 31*31+2 = 963, then 31*963+3 = 29856.
        result = 31 * result + (int) rid;
        result = 31 * result + (int) lid;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ReplyEntity) {
            ReplyEntity reply = (ReplyEntity) obj;
            // Both ids must match as well as the tid; comparing the strings through
            // NullSafeStrings lets either tid be null.
            return NullSafeStrings.stringsEqual(getTid(), reply.getTid()) && reply.getLid() == getLid() && reply.getId() == getId();
        }
        return false;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE_REPLY_ITEM;
    }
}
