/*
 * Holds one comment in a circle list: an id, a time value, a like count and liked flag, a position
 * string, the comment body and a second comment object kept as the quote. All fields are read and
 * written through plain accessors. getItemType returns the constant TYPE_CIRCLE_COMMENT_ITEM, so a
 * com.chad multi-type adapter gives every instance the comment layout.
 */
package com.ralnolor.home.forum.ui.view.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

public class CircleCommentEntity extends LBaseEntity implements MultiItemEntity {
    private long rid;
    private long timeInfo;
    private int likeNum;
    /**
     * Kept as an int rather than a boolean; nothing in this class gives its values a meaning.
     */
    private int liked;
    private String posInfo;
    private CircleCommentSingleEntity comment;
    private CircleCommentSingleEntity quote;

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public long getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(long timeInfo) {
        this.timeInfo = timeInfo;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public String getPosInfo() {
        return posInfo;
    }

    public void setPosInfo(String posInfo) {
        this.posInfo = posInfo;
    }

    public CircleCommentSingleEntity getComment() {
        return comment;
    }

    public void setComment(CircleCommentSingleEntity comment) {
        this.comment = comment;
    }

    public CircleCommentSingleEntity getQuote() {
        return quote;
    }

    public void setQuote(CircleCommentSingleEntity quote) {
        this.quote = quote;
    }

    @Override
    public int getItemType() {
        // The type comes from a constant rather than a field, so every instance shares view type
        // 1, one below the title row's 2.
        return CircleItem.TYPE_CIRCLE_COMMENT_ITEM;
    }
}
