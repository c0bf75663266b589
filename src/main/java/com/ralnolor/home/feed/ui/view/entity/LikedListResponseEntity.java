/*
 * One page of the liked list. It holds the total the server reports and this page's
 * MessageLikeItemEntity items, both stored and returned as given.
 */
package com.ralnolor.home.feed.ui.view.entity;

import com.ralnolor.home.account.ui.view.entity.MessageLikeItemEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.util.List;

/**
 * 被赞列表的一页
 */
public class LikedListResponseEntity extends LBaseEntity {
    private int total;
    private List<MessageLikeItemEntity> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Null until setList is called, so a page that was never filled has no list to iterate.
     */
    public List<MessageLikeItemEntity> getList() {
        return list;
    }

    public void setList(List<MessageLikeItemEntity> list) {
        this.list = list;
    }
}
