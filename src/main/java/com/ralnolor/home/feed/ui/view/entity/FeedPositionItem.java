/*
 * Fieldless list item that reports the FEED_LAST_POSITION type and keeps Object's identity
 * equality.
 */
package com.ralnolor.home.feed.ui.view.entity;

/**
 * feed 底部标识
 */
public class FeedPositionItem implements RecommendItem {

    @Override
    public int getItemType() {
        return RecommendItem.FEED_LAST_POSITION;
    }
}
