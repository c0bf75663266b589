package com.ralnolor.home.feed.model.source;

import com.d.a.k.b_2;
import com.ralnolor.home.feed.model.api.FeedDetailApi;
import com.ralnolor.home.feed.model.bean.FeedDetailBean;
import com.ralnolor.home.feed.ui.view.entity.FeedDetailEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache-backed source for detail data: FeedDetailApi fetches FeedDetailBean, which the cache holds
 * as FeedDetailEntity.
 */
public class FeedDetailDataSource extends EntityCache<b_2<String>, FeedDetailEntity, FeedDetailBean> {

    @Override
    protected BaseRequest<FeedDetailEntity, FeedDetailBean, b_2<String>> createModel() {
        return new FeedDetailApi();
    }


}
