/*
 * List adapter for like messages. Layout view_comment_item2 is registered under item type 0, and
 * every row is bound by MessageLikeViewHolder.
 */
package com.ralnolor.home.account.ui.view.adapter;

import com.ralnolor.home.R;
import com.ralnolor.home.account.ui.view.MessageLikeViewHolder;
import com.ralnolor.home.account.ui.view.entity.MessageLikeItemEntity;
import com.ralnolor.home.ui.view.adapter.SwipeItemAdapter;

import java.util.List;

/**
 * 点赞消息 adapter
 */
public class MessageLikeAdapter extends SwipeItemAdapter<MessageLikeItemEntity, MessageLikeViewHolder> {


    public MessageLikeAdapter(List<MessageLikeItemEntity> data) {
        super(data);
        // Only item type 0 has a layout registered here.
        addItemType(0, R.layout.view_comment_item2);
    }

    @Override
    protected void convert(MessageLikeViewHolder holder, MessageLikeItemEntity data) {
        holder.bind(data);
    }
}
