package com.ralnolor.home.feed.model.source;

import com.d.a.k.b_2;
import com.ralnolor.home.feed.model.api.SyncFeedsApi;
import com.ralnolor.home.feed.model.bean.FeedsBean;
import com.ralnolor.home.feed.ui.view.entity.FeedsEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache-backed source for feeds: SyncFeedsApi fetches FeedsBean, which the cache holds as
 * FeedsEntity.
 */
public class FeedsDataSource extends EntityCache<b_2<String>, FeedsEntity, FeedsBean> {

    @Override
    protected BaseRequest<FeedsEntity, FeedsBean, b_2<String>> createModel() {
        return new SyncFeedsApi();
    }

}
