/*
 * Fieldless list item for the circle entrance. All instances are equal and share one hash code
 * taken from the class name, so equals and hashCode agree.
 */
package com.ralnolor.home.feed.ui.view.entity;

/**
 * 圈子入口
 */
public class FeedCircleEntranceItem implements RecommendItem {

    @Override
    public int getItemType() {
        return RecommendItem.FEED_CIRCLE_ENTRANCE;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof FeedCircleEntranceItem);
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
