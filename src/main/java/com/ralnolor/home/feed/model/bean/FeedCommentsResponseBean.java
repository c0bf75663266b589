/*
 * Converts one page of article comments into its view entity, carrying the total count, the
 * regular list and the hot list. Each comment is converted through its own toEntity.
 */
package com.ralnolor.home.feed.model.bean;

import com.ralnolor.home.account.ui.view.entity.CommentEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedCommentsResponseEntity;
import com.ralnolor.home.model.bean.LBaseBean;

import java.util.ArrayList;
import java.util.List;

public class FeedCommentsResponseBean extends LBaseBean {
    private int total;
    private List<CommentBean> list;
    private List<CommentBean> hot;

    @Override
    public FeedCommentsResponseEntity toEntity() {
        FeedCommentsResponseEntity entity = new FeedCommentsResponseEntity();
        // The page counts only with status 1, so status and info travel with it.
        entity.set_status(get_status());
        entity.set_info(get_info());
        entity.setTotal(total);
        entity.setList(toEntities(list));
        entity.setHot(toEntities(hot));
        return entity;
    }

    /**
     * Shared with MsgReplyListBean. A null list maps to null, not to an empty list, and the
     * converted list keeps the order of the source.
     */
    static List<CommentEntity> toEntities(List<CommentBean> beans) {
        if (beans == null) {
            return null;
        }
        List<CommentEntity> entities = new ArrayList<>();
        for (CommentBean bean : beans) {
            entities.add(bean.toEntity());
        }
        return entities;
    }
}
