/*
 * Builds a FeedDatasEntity from a feed data response, carrying the category, the count and the
 * converted cards.
 */
package com.ralnolor.home.feed.model.bean;

import com.ralnolor.home.feed.ui.view.entity.FeedCardEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedDatasEntity;
import com.ralnolor.home.model.bean.LBaseBean;
import com.ralnolor.home.support.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedDatasBean extends LBaseBean {

    private int cid;
    private String cat;
    private int count;
    private List<FeedCardBean> feeds;

    @Override
    public FeedDatasEntity toEntity() {
        FeedDatasEntity entity = new FeedDatasEntity();
        entity.setCat(cat);
        entity.setCount(count);
        if (feeds != null) {
            List<FeedCardEntity> cards = new ArrayList<>();
            for (FeedCardBean bean : feeds) {
                cards.add(bean.toEntity());
            }
            entity.setFeeds(cards);
            // The converted cards are also stored on the entity as a JSON string.
            // CachedFeedDatasDataSource parses this string back into cards when it reads rows from
            // the database.
            entity.setFeedsJson(JsonUtils.toJson(cards));
        }
        return entity;
    }
}
