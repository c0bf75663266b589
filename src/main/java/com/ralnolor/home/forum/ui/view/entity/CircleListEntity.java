package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.util.List;

/**
 * One page of circle posts and the total the server reports.
 */
public class CircleListEntity extends LBaseEntity {
    private int total;
    private List<CircleItemEntity> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CircleItemEntity> getList() {
        return list;
    }

    public void setList(List<CircleItemEntity> list) {
        this.list = list;
    }
}
