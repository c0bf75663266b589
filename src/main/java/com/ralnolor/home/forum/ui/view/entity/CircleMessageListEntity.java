/*
 * One page of circle messages. It holds count and total as the server sends them, plus this page's
 * CircleMessageItemEntity list, all stored as given.
 */
package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.util.List;

/**
 * One page of circle messages (replies to the user).
 */
public class CircleMessageListEntity extends LBaseEntity {
    /**
     * Has only a setter, so nothing reads count back through this class.
     */
    private int count;
    private int total;
    private List<CircleMessageItemEntity> list;

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CircleMessageItemEntity> getList() {
        return list;
    }

    public void setList(List<CircleMessageItemEntity> list) {
        this.list = list;
    }
}
