/*
 * Requests a feed list over GET into FeedsBean, like FeedListRequest, but converts it through
 * FeedsDataSource and overrides no save step, so this class writes nothing to the database. It
 * passes no ItemData and returns a null cache key for every request.
 */
package com.ralnolor.home.feed.request;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.feed.model.bean.FeedsBean;
import com.ralnolor.home.feed.model.source.FeedsDataSource;
import com.ralnolor.home.feed.ui.view.entity.FeedsEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

/**
 * 消息列表
 */
public class FeedsRequest extends BaseRequest<FeedsBean, FeedsEntity, GetRequest<String>> {

    public FeedsRequest(GetRequest<String> paramsHolder, BaseCallback callback) {
        super(paramsHolder, callback);
    }

    @Override
    protected Class getBeanClass() {
        return FeedsBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new FeedsDataSource();
    }

    @Override
    protected String getCacheKey(Request request) {
        return null;
    }
}
