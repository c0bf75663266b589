/*
 * List adapter for circle messages. One item type is mapped to the comment-row layout. For that
 * type, convert registers clicks on the reply and bottom-info views and then binds the item into
 * CircleMessageViewHolder.
 */
package com.ralnolor.home.account.ui.view.adapter;

import com.ralnolor.home.R;
import com.ralnolor.home.forum.ui.view.CircleMessageViewHolder;
import com.ralnolor.home.forum.ui.view.entity.CircleItem;
import com.ralnolor.home.forum.ui.view.entity.CircleMessageItemEntity;
import com.ralnolor.home.ui.view.adapter.SwipeItemAdapter;

import java.util.List;

/**
 * 圈子消息列表adapter
 */
public class CircleMessageAdapter extends SwipeItemAdapter<CircleMessageItemEntity, CircleMessageViewHolder> {


    public CircleMessageAdapter(List<CircleMessageItemEntity> data) {
        super(data);
        addItemType(CircleItem.TYPE_CIRCLE_MESSAGE_ITEM, R.layout.view_community_comment_item);
    }

    @Override
    protected void convert(CircleMessageViewHolder holder, CircleMessageItemEntity data) {
        // Only TYPE_CIRCLE_MESSAGE_ITEM is handled; an item of any other type gets no click
        // listeners and no binding.
        switch (data.getItemType()) {
            case CircleItem.TYPE_CIRCLE_MESSAGE_ITEM: {
                holder.addOnClickListener(R.id.tv_reply);
                holder.addOnClickListener(R.id.tv_info_bottom);
                holder.bind(data);
                break;
            }
        }
    }
}
