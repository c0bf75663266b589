package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.util.List;

/**
 * One page of the user's own threads and the total count.
 */
public class MyPostResponseEntity extends LBaseEntity {
    private int total;
    private List<PostItemEntity> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<PostItemEntity> getItems() {
        return items;
    }

    public void setItems(List<PostItemEntity> items) {
        this.items = items;
    }
}
