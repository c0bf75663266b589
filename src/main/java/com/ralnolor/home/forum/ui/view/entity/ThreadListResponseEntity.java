/*
 * Holds one page of a group's thread list: two counts, the group's name and the thread rows. Each
 * row is a PostItemEntity, which always reports item type 0.
 */
package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.util.List;

/**
 * One page of threads of a group, with the group's name.
 */
public class ThreadListResponseEntity extends LBaseEntity {
    private int total;
    private int count;
    private String name;
    private List<PostItemEntity> list;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setList(List<PostItemEntity> list) {
        this.list = list;
    }
}
