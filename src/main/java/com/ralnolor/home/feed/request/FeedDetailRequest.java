package com.ralnolor.home.feed.request;

import com.d.a.k.a.e_2;
import com.d.a.k.b_2;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.feed.model.bean.FeedDetailBean;
import com.ralnolor.home.feed.model.source.FeedDetailDataSource;
import com.ralnolor.home.feed.ui.view.entity.FeedDetailEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

/**
 * 根据 id 获取详情
 */
public class FeedDetailRequest extends BaseRequest<FeedDetailBean, FeedDetailEntity, b_2<String>> {

    public FeedDetailRequest(b_2<String> paramsHolder, BaseCallback<FeedDetailEntity> callback) {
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
     * Appends the "id" parameter so each feed gets its own entry. For example, id 42 gives
     * "key_feed_detail42".
     */
    @Override
    protected String getCacheKey(e_2 callback) {
        return "key_feed_detail" + getParam("id", callback);
    }
}
