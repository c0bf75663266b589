/*
 * Wraps a FeedDetailEntity as an adapter row whose view type is this class's TYPE string. That
 * string is distinct from the one used by the top-content entity.
 */
package com.ralnolor.home.feed.ui.view.entity;

import com.ralnolor.home.ui.view.entity.IAdapterViewEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

public class FeedDetailContentBottomEntity extends LBaseEntity implements IAdapterViewEntity {
    /**
     * getViewType returns this constant, so changing it changes the view type reported for every
     * instance.
     */
    public static final String TYPE = "FeedDetailContentBottomEntity";

    private FeedDetailEntity feedDetailEntity;

    public FeedDetailEntity getFeedDetailEntity() {
        return feedDetailEntity;
    }

    public void setFeedDetailEntity(FeedDetailEntity feedDetailEntity) {
        this.feedDetailEntity = feedDetailEntity;
    }

    @Override
    public String getViewType() {
        return TYPE;
    }
}
