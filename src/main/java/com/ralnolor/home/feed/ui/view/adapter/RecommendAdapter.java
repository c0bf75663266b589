package com.ralnolor.home.feed.ui.view.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnolor.home.R;
import com.ralnolor.home.feed.ui.view.FeedItemBinder;
import com.ralnolor.home.feed.ui.view.FeedTextItemBinder;
import com.ralnolor.home.feed.ui.view.entity.FeedItemEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedTimeDividerItem;
import com.ralnolor.home.feed.ui.view.entity.RecommendItem;
import com.ralnolor.home.ui.view.adapter.SwipeItemAdapter;

import java.util.List;

/**
 * Recommend feed adapter with five item types, each mapped to its layout in the constructor.
 */
public class RecommendAdapter extends SwipeItemAdapter<RecommendItem, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder viewHolder, RecommendItem item) {
        convertItem(viewHolder, item);
    }

    public RecommendAdapter(List<RecommendItem> data) {
        super(data);
        addItemType(1,
                R.layout.view_feed_style1);
        addItemType(2,
                R.layout.view_feed_style_text);
        addItemType(3,
                R.layout.view_feed_last_position);
        addItemType(4,
                R.layout.view_feed_time_divider);
        addItemType(5,
                R.layout.view_feed_circle_entrance);
    }

    protected void convertItem(BaseViewHolder viewHolder, RecommendItem item) {
        // Types 3 and 5 are fixed layouts with nothing bound. Types 1 and 2 must be FeedItemEntity
        // and type 4 a FeedTimeDividerItem, or the casts throw ClassCastException.
        switch (item.getItemType()) {
            case 1:
                FeedItemBinder.bind(viewHolder, (FeedItemEntity) item);
                break;
            case 2:
                FeedTextItemBinder.bind(viewHolder, (FeedItemEntity) item);
                break;
            case 4:
                viewHolder.setText(R.id.tv_date,
                        ((FeedTimeDividerItem) item).getTimeInfo());
                break;
        }
    }
}
