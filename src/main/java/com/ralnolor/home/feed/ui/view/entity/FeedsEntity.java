/*
 * Response holder for a feed page. It holds cid, cat, banner, feed and hot-topic lists, and total
 * and count numbers. Equality and hasData look only at the feed list.
 */
package com.ralnolor.home.feed.ui.view.entity;

import com.ralnolor.home.ui.view.entity.BannerItemEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.util.List;

public class FeedsEntity extends LBaseEntity {
    private int cid;
    private String cat;
    private List<BannerItemEntity> banners;
    private List<FeedItemEntity> feeds;
    private List<HotTopicItemEntity> hot;
    private int total;
    private int count;

    public List<HotTopicItemEntity> getHot() {
        return hot;
    }

    public void setHot(List<HotTopicItemEntity> hot) {
        this.hot = hot;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public List<BannerItemEntity> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerItemEntity> banners) {
        this.banners = banners;
    }

    public List<FeedItemEntity> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<FeedItemEntity> feeds) {
        this.feeds = feeds;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Only feeds is compared; cid, cat, banners, hot, total and count are ignored. For example,
     * two pages with equal feed lists but different banners are equal. A null feeds list matches
     * only another null feeds list.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof FeedsEntity) {
            if (feeds != null) {
                isEqual = feeds.equals(((FeedsEntity) obj).feeds);
            } else {
                isEqual = ((FeedsEntity) obj).feeds == null;
            }
        }
        return isEqual;
    }

    /**
     * Returns false for a null or empty feeds list even when banners or hot topics are present.
     */
    public boolean hasData() {
        return feeds != null && feeds.size() > 0;
    }
}
