/*
 * Feed page source with the same types as CachedFeedsDataSource, but it uses SyncFeedsApi as its
 * model and keeps the inherited cache loading.
 */
package com.ralnolor.home.feed.model.source;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.feed.model.api.SyncFeedsApi;
import com.ralnolor.home.feed.model.bean.FeedsBean;
import com.ralnolor.home.feed.ui.view.entity.FeedsEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

public class FeedsDataSource extends EntityCache<GetRequest<String>, FeedsEntity, FeedsBean> {

    @Override
    protected BaseRequest<FeedsEntity, FeedsBean, GetRequest<String>> createModel() {
        return new SyncFeedsApi();
    }

}
