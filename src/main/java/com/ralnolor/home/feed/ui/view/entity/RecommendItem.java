/*
 * Item-type codes 1 to 5 for the feed list's items. Each implementing class returns one of them
 * from getItemType.
 */
package com.ralnolor.home.feed.ui.view.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface RecommendItem extends MultiItemEntity {
    /**
     * Interface fields are implicitly public static final, so these are compile-time constants.
     */
    final int FEED_STYLE_1 = 1;
    final int FEED_STYLE_TEXT = 2;
    final int FEED_LAST_POSITION = 3;
    final int FEED_TIME_DIVIDER = 4;
    final int FEED_CIRCLE_ENTRANCE = 5;
}
