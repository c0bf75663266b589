/*
 * Shows a list of feed cards in a swipeable list. The constructor registers view_feed_card for the
 * one card type. convert sends each item to convertEntity, which hands the data to the
 * FeedCardView at the root of that row.
 */
package com.ralnolor.home.feed.ui.view.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralnolor.home.R;
import com.ralnolor.home.feed.ui.view.FeedCardView;
import com.ralnolor.home.feed.ui.view.entity.FeedCardEntity;
import com.ralnolor.home.ui.view.adapter.SwipeItemAdapter;

import java.util.List;

public class FeedCardAdapter extends SwipeItemAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int TYPE_FEED_CARD = 0;

    @Override
    protected void convert(BaseViewHolder viewHolder, MultiItemEntity item) {
        convertEntity(viewHolder, item);
    }

    public FeedCardAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_FEED_CARD, R.layout.view_feed_card);
    }

    protected void convertEntity(BaseViewHolder viewHolder, MultiItemEntity item) {
        switch (item.getItemType()) {
            // The cast needs the root of view_feed_card to be a FeedCardView. Items of any other
            // type are left unbound.
            case TYPE_FEED_CARD:
                ((FeedCardView) viewHolder.itemView).bindData((FeedCardEntity) item);
        }
    }
}
