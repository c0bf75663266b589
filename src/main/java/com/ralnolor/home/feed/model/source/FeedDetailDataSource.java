/*
 * Feed detail source: an EntityCache over a GET request, FeedDetailEntity and FeedDetailBean, with
 * FeedDetailApi supplied as its BaseRequest model and no cache override.
 */
package com.ralnolor.home.feed.model.source;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.feed.model.api.FeedDetailApi;
import com.ralnolor.home.feed.model.bean.FeedDetailBean;
import com.ralnolor.home.feed.ui.view.entity.FeedDetailEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

public class FeedDetailDataSource extends EntityCache<GetRequest<String>, FeedDetailEntity, FeedDetailBean> {

    @Override
    protected BaseRequest<FeedDetailEntity, FeedDetailBean, GetRequest<String>> createModel() {
        return new FeedDetailApi();
    }


}
