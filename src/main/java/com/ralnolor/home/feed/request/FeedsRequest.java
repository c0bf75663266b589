package com.ralnolor.home.feed.request;

import com.d.a.k.a.e_2;
import com.d.a.k.b_2;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.feed.model.bean.FeedsBean;
import com.ralnolor.home.feed.model.source.FeedsDataSource;
import com.ralnolor.home.feed.ui.view.entity.FeedsEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

/**
 * 消息列表
 */
public class FeedsRequest extends BaseRequest<FeedsBean, FeedsEntity, b_2<String>> {

    public FeedsRequest(b_2<String> paramsHolder, BaseCallback callback) {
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

    /**
     * No cache key is supplied, unlike FeedListRequest, which keys by cid.
     */
    @Override
    protected String getCacheKey(e_2 callback) {
        return null;
    }
}
