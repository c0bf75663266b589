/*
 * Shows the recommendation list, which mixes five row types in a swipeable adapter. The
 * constructor links each RecommendItem type to a layout. convert sends every item to convertItem,
 * which passes picture rows to FeedItemBinder, passes text rows to FeedTextItemBinder, and sets
 * the date text on divider rows.
 */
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

public class RecommendAdapter extends SwipeItemAdapter<RecommendItem, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder viewHolder, RecommendItem item) {
        convertItem(viewHolder, item);
    }

    public RecommendAdapter(List<RecommendItem> data) {
        super(data);
        // Every type that can appear in the data needs a layout here, or the base adapter has no
        // layout to inflate for that type.
        addItemType(RecommendItem.FEED_STYLE_1,
                R.layout.view_feed_style1);
        addItemType(RecommendItem.FEED_STYLE_TEXT,
                R.layout.view_feed_style_text);
        addItemType(RecommendItem.FEED_LAST_POSITION,
                R.layout.view_feed_last_position);
        addItemType(RecommendItem.FEED_TIME_DIVIDER,
                R.layout.view_feed_time_divider);
        addItemType(RecommendItem.FEED_CIRCLE_ENTRANCE,
                R.layout.view_feed_circle_entrance);
    }

    protected void convertItem(BaseViewHolder viewHolder, RecommendItem item) {
        // Last-position and circle-entrance rows are not handled here, so they show only what
        // their layouts contain.
        switch (item.getItemType()) {
            case RecommendItem.FEED_STYLE_1:
                // Items of the two feed styles must be FeedItemEntity instances, or the cast
                // fails.
                FeedItemBinder.bind(viewHolder, (FeedItemEntity) item);
                break;
            case RecommendItem.FEED_STYLE_TEXT:
                FeedTextItemBinder.bind(viewHolder, (FeedItemEntity) item);
                break;
            case RecommendItem.FEED_TIME_DIVIDER:
                // A divider item must be a FeedTimeDividerItem. Its time text goes into tv_date.
                viewHolder.setText(R.id.tv_date,
                        ((FeedTimeDividerItem) item).getTimeInfo());
                break;
        }
    }
}
