/*
 * Moves one page of like messages, meaning the total count and the items, into a
 * LikedListResponseEntity together with the reply status and info.
 */
package com.ralnolor.home.feed.model.bean;

import com.ralnolor.home.account.ui.view.entity.MessageLikeItemEntity;
import com.ralnolor.home.feed.ui.view.entity.LikedListResponseEntity;
import com.ralnolor.home.model.bean.LBaseBean;

import java.util.List;

/**
 * The list items are read straight into MessageLikeItemEntity, whose fields carry the JSON names.
 */
public class LikedListResponseBean extends LBaseBean {
    private int total;
    private List<MessageLikeItemEntity> list;

    @Override
    public LikedListResponseEntity toEntity() {
        LikedListResponseEntity entity = new LikedListResponseEntity();
        entity.set_status(get_status());
        entity.set_info(get_info());
        entity.setTotal(total);
        // The list is passed on as it is, with no conversion per item, and null stays null.
        entity.setList(list);
        return entity;
    }
}
