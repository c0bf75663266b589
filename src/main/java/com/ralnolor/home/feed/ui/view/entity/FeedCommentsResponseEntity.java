/*
 * View-side holder for one page of article comments: the total count, this page's list and the hot
 * list.
 */
package com.ralnolor.home.feed.ui.view.entity;

import com.ralnolor.home.account.ui.view.entity.CommentEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.util.List;

/**
 * 文章评论的一页。hot 只在第一页显示
 */
public class FeedCommentsResponseEntity extends LBaseEntity {
    private int total;
    /**
     * Either list is null when the reply lacked it, because FeedCommentsResponseBean maps null to
     * null; empty and missing are different cases.
     */
    private List<CommentEntity> list;
    private List<CommentEntity> hot;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CommentEntity> getList() {
        return list;
    }

    public void setList(List<CommentEntity> list) {
        this.list = list;
    }

    public List<CommentEntity> getHot() {
        return hot;
    }

    public void setHot(List<CommentEntity> hot) {
        this.hot = hot;
    }
}
