/*
 * A plain data holder for one page of notifications: a total, a count and the items on that page.
 */
package com.ralnolor.home.ui.view.entity;

import java.util.List;

/**
 * 用户通知列表的一页。
 */
public class NotifyResponseEntity extends LBaseEntity {
    private int total;
    private int count;
    /**
     * Stays null until setList is called, so readers cannot assume an empty list.
     */
    private List<NotifyItemEntity> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<NotifyItemEntity> getList() {
        return list;
    }

    public void setList(List<NotifyItemEntity> list) {
        this.list = list;
    }
}
