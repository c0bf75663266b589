/*
 * A plain holder for one comment's id, text and author, filled in by CommentSingleBean.toEntity.
 */
package com.ralnolor.home.feed.ui.view.entity;

import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * 一条评论的内容及其作者，被评论实体和圈子消息共用
 */
public class CommentSingleEntity extends LBaseEntity {
    /**
     * Id of this comment, the one a reply to it names.
     */
    private long rid;
    private String text;
    /**
     * Null when the reply carried no author, because CommentSingleBean.toEntity sets it only for a
     * non-null user; check it before reading fields of it.
     */
    private UserEntity user;

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }
}
