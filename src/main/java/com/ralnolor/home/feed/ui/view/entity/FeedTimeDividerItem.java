/*
 * List item carrying a time text and reporting the FEED_TIME_DIVIDER type. Dividers compare equal
 * and hash alike by their text alone.
 */
package com.ralnolor.home.feed.ui.view.entity;

import com.ralnolor.home.util.StringUtils;

/**
 * feed 时间分隔线
 */
public class FeedTimeDividerItem implements RecommendItem {
    private String timeInfo;

    public FeedTimeDividerItem(String timeInfo) {
        this.timeInfo = timeInfo;
    }

    public String getTimeInfo() {
        return timeInfo;
    }

    public void setTimeInfo(String timeInfo) {
        this.timeInfo = timeInfo;
    }

    @Override
    public int getItemType() {
        return RecommendItem.FEED_TIME_DIVIDER;
    }

    @Override
    public boolean equals(Object obj) {
        // A null or non-divider argument returns false before the cast.
        if (!(obj instanceof FeedTimeDividerItem)) {
            return false;
        }
        FeedTimeDividerItem other = (FeedTimeDividerItem) obj;
        return StringUtils.isEqual(other.getTimeInfo(), getTimeInfo());
    }

    @Override
    public int hashCode() {
        // A null text hashes to 0 and other text uses String's hash, so two dividers with the same
        // text get the same hash.
        return (timeInfo == null ? 0 : timeInfo.hashCode());
    }
}
