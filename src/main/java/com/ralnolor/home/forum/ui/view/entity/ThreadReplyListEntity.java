/*
 * Bundles one page of replies with a separate list of hot replies, both made of ReplyEntity. This
 * lets the two be placed under the hot and all-replies section titles.
 */
package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.util.List;

/**
 * One page of replies to a thread, plus the hot replies the server picks.
 */
public class ThreadReplyListEntity extends LBaseEntity {
    private int count;
    private int total;
    /**
     * Either list stays null until its setter runs, so callers check before iterating.
     */
    private List<ReplyEntity> list;
    private List<ReplyEntity> hot;

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ReplyEntity> getList() {
        return list;
    }

    public void setList(List<ReplyEntity> list) {
        this.list = list;
    }

    public List<ReplyEntity> getHot() {
        return hot;
    }

    public void setHot(List<ReplyEntity> hot) {
        this.hot = hot;
    }
}
