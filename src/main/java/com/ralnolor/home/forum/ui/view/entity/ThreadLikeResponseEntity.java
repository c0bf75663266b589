package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * Result of a like: the new like count and its summary text, with the status telling success.
 */
public class ThreadLikeResponseEntity extends LBaseEntity {
    private int count;
    private String text;

    public void setCount(int count) {
        this.count = count;
    }

    public void setText(String text) {
        this.text = text;
    }
}
