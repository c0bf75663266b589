/*
 * Mutable event-bus message: the sender stores the loaded detail with setFeedDetail, and
 * subscribers read it back with getDetail.
 */
package com.ralnolor.home.support.bus.event;

import com.ralnolor.home.feed.ui.view.entity.FeedDetailEntity;

/**
 * 文章详情加载完成，带回详情以更新列表中的对应项
 */
public class FeedDetailLoadedEvent {
    private FeedDetailEntity detail;

    public FeedDetailEntity getDetail() {
        return detail;
    }

    public void setFeedDetail(FeedDetailEntity detail) {
        this.detail = detail;
    }
}
