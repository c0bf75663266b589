package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * One side of a circle comment: its text, its author and its rid.
 */
public class CircleCommentSingleEntity extends LBaseEntity {
    private long rid;
    private String text;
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
        // Lazily creates an empty user so the rows that read the nickname never get null.
        if (user == null) {
            user = new UserEntity();
        }
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }
}
