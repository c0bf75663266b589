package com.ralnolor.home.account.ui.view.adapter;

import com.ralnolor.home.R;
import com.ralnolor.home.forum.ui.view.CircleMessageViewHolder;
import com.ralnolor.home.forum.ui.view.entity.CircleMessageItemEntity;
import com.ralnolor.home.ui.view.adapter.SwipeItemAdapter;

import java.util.List;

/**
 * 圈子消息列表adapter
 */
public class CircleMessageAdapter extends SwipeItemAdapter<CircleMessageItemEntity, CircleMessageViewHolder> {


    public CircleMessageAdapter(List<CircleMessageItemEntity> data) {
        super(data);
        addItemType(3, R.layout.view_community_comment_item);
    }

    @Override
    protected void convert(CircleMessageViewHolder holder, CircleMessageItemEntity data) {
        switch (data.getItemType()) {
            case 3: {
                holder.addOnClickListener(R.id.tv_reply);
                holder.addOnClickListener(R.id.tv_info_bottom);
                holder.bind(data);
                break;
            }
        }
    }
}
