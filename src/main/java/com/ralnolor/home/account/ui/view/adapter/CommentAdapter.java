/*
 * List adapter for comments. Every item uses the comment-row layout under TYPE_COMMENT, the type
 * each CommentEntity reports. Each bind registers the reply and like views for child clicks before
 * the holder fills the row.
 */
package com.ralnolor.home.account.ui.view.adapter;

import com.ralnolor.home.R;
import com.ralnolor.home.account.ui.view.CommentViewHolder;
import com.ralnolor.home.account.ui.view.entity.CommentEntity;
import com.ralnolor.home.ui.view.adapter.SwipeItemAdapter;

import java.util.List;

/**
 * 评论列表adapter
 */
public class CommentAdapter extends SwipeItemAdapter<CommentEntity, CommentViewHolder> {


    public CommentAdapter(List<CommentEntity> data) {
        super(data);
        addItemType(CommentEntity.TYPE_COMMENT, R.layout.view_community_comment_item);
    }

    @Override
    protected void convert(CommentViewHolder holder, CommentEntity data) {
        // Registering these routes taps to the adapter's child-click callback. The holder sets the
        // like view unclickable once a comment is liked.
        holder.addOnClickListener(R.id.tv_reply);
        holder.addOnClickListener(R.id.tv_like);
        holder.bind(data);
    }
}
