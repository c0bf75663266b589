/*
 * One page of the message center's comments and replies. It holds a server total and this page's
 * CommentEntity items, kept exactly as set.
 */
package com.ralnolor.home.feed.ui.view.entity;

import com.ralnolor.home.account.ui.view.entity.CommentEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.util.List;

/**
 * 消息中心评论、回复列表的一页
 */
public class MsgReplyListEntity extends LBaseEntity {
    private int total;
    private List<CommentEntity> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Null until setList is called; nothing here swaps it for an empty list.
     */
    public List<CommentEntity> getList() {
        return list;
    }

    public void setList(List<CommentEntity> list) {
        this.list = list;
    }
}
