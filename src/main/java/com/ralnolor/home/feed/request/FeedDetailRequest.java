/*
 * Fetches one feed's detail over GET, parsing it into FeedDetailBean and handing it to
 * FeedDetailDataSource within BaseRequest's flow. Its cache key is built from the "aid" parameter,
 * so details of different feeds are kept under separate keys.
 */
package com.ralnolor.home.feed.request;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.feed.model.bean.FeedDetailBean;
import com.ralnolor.home.feed.model.source.FeedDetailDataSource;
import com.ralnolor.home.feed.ui.view.entity.FeedDetailEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

/**
 * 根据 id 获取详情
 */
public class FeedDetailRequest extends BaseRequest<FeedDetailBean, FeedDetailEntity, GetRequest<String>> {

    /**
     * Takes no ItemData, unlike the list requests that pass one to the base constructor.
     */
    public FeedDetailRequest(GetRequest<String> paramsHolder, BaseCallback<FeedDetailEntity> callback) {
        super(paramsHolder, callback);
    }

    @Override
    protected Class getBeanClass() {
        return FeedDetailBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new FeedDetailDataSource();
    }

    /**
     * Appends the "aid" parameter so each feed gets its own entry. For example, aid 42 gives
     * "key_feed_detail42".
     */
    @Override
    protected String getCacheKey(Request request) {
        return "key_feed_detail" + getParam("aid", request);
    }
}
