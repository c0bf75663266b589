package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.util.List;

/**
 * The unfinished uploads read from the upload records, newest first.
 */
public class DraftEntity extends LBaseEntity {
    private int total;
    private List<DraftItemEntity> items;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setItems(List<DraftItemEntity> items) {
        this.items = items;
    }
}
