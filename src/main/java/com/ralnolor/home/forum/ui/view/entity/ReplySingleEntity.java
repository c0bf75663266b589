package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * One side of a thread reply (the reply itself or the one it quotes): text, author and rid.
 */
public class ReplySingleEntity extends LBaseEntity {
    private long rid;
    private String text;
    private UserEntity user;

    public void setRid(long rid) {
        this.rid = rid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * May be null; ReplyBean drops a quote without a user, a comment keeps what the server sent.
     */
    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }
}
