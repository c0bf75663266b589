/*
 * Assembles a FeedsEntity from a feed page response that holds articles, banners and hot topics,
 * converting each element through its own toEntity. The page's cid, category, total and count are
 * copied onto the entity after the lists.
 */
package com.ralnolor.home.feed.model.bean;

import com.ralnolor.home.feed.ui.view.entity.FeedItemEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedsEntity;
import com.ralnolor.home.feed.ui.view.entity.HotTopicItemEntity;
import com.ralnolor.home.model.bean.BannerItemBean;
import com.ralnolor.home.model.bean.LBaseBean;
import com.ralnolor.home.ui.view.entity.BannerItemEntity;

import java.util.ArrayList;
import java.util.List;

public class FeedsBean extends LBaseBean {

    private String cat;
    private List<FeedItemBean> article;
    private List<BannerItemBean> banner;
    private List<HotTopicItemBean> hot;
    private int cid;
    private int total;
    private int count;


    @Override
    public FeedsEntity toEntity() {
        FeedsEntity entity = new FeedsEntity();

        // Each article entity is also stamped with the page's cid. CachedFeedsDataSource later
        // selects stored feed items by their Cid property.
        if (article != null) {
            List<FeedItemEntity> feedItemEntities = new ArrayList<>();
            for (int i = 0; i < article.size(); i++) {
                FeedItemEntity feedItemEntity = article.get(i).toEntity();
                feedItemEntity.setCid(cid);
                feedItemEntities.add(feedItemEntity);
            }
            entity.setFeeds(feedItemEntities);
        }
        // Any of the three lists that is null leaves the matching entity field unset. An empty
        // list produces an empty entity list.
        if (banner != null) {
            List<BannerItemEntity> bannerItemEntities = new ArrayList<>();
            for (int i = 0; i < banner.size(); i++) {
                bannerItemEntities.add(banner.get(i).toEntity());
            }
            entity.setBanners(bannerItemEntities);
        }
        if (hot != null) {
            List<HotTopicItemEntity> hotTopicItemEntities = new ArrayList<>();
            for (int i = 0; i < hot.size(); i++) {
                hotTopicItemEntities.add(hot.get(i).toEntity());
            }
            entity.setHot(hotTopicItemEntities);
        }
        entity.setCid(cid);
        entity.setCat(cat);
        entity.setTotal(total);
        entity.setCount(count);

        return entity;
    }
}
