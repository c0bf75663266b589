/*
 * Converts one page of reply messages into a MsgReplyListEntity, reusing
 * FeedCommentsResponseBean's list conversion so that replies take the same CommentEntity form as
 * article comments.
 */
package com.ralnolor.home.feed.model.bean;

import com.ralnolor.home.feed.ui.view.entity.MsgReplyListEntity;
import com.ralnolor.home.model.bean.LBaseBean;

import java.util.List;

public class MsgReplyListBean extends LBaseBean {
    private int total;
    private List<CommentBean> list;

    @Override
    public MsgReplyListEntity toEntity() {
        MsgReplyListEntity entity = new MsgReplyListEntity();
        entity.set_status(get_status());
        entity.set_info(get_info());
        entity.setTotal(total);
        entity.setList(FeedCommentsResponseBean.toEntities(list));
        return entity;
    }
}
