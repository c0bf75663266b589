/*
 * One page of comments under a circle post. It holds count and total as sent, plus this page's
 * CircleCommentEntity list, all stored as given.
 */
package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.util.List;

/**
 * One page of comments under a circle post.
 */
public class CircleReplyListEntity extends LBaseEntity {
    /**
     * Has only a setter; nothing here reads it back.
     */
    private int count;
    private int total;
    private List<CircleCommentEntity> list;

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CircleCommentEntity> getList() {
        return list;
    }

    public void setList(List<CircleCommentEntity> list) {
        this.list = list;
    }
}
