package com.ralnolor.home.feed.request;

import com.d.a.k.a.e_2;
import com.d.a.k.b_2;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.feed.model.bean.FeedCommentsResponseBean;
import com.ralnolor.home.feed.model.source.FeedCommentsDataSource;
import com.ralnolor.home.feed.ui.view.entity.FeedCommentsResponseEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

/**
 * 评论列表
 */
public class FeedCommentsRequest extends BaseRequest<FeedCommentsResponseBean, FeedCommentsResponseEntity, b_2<String>> {

    /**
     * Feed comments request built without ItemData.
     */
    public FeedCommentsRequest(b_2<String> paramsHolder, BaseCallback<FeedCommentsResponseEntity> callback) {
        super(paramsHolder, callback);
    }

    @Override
    protected Class getBeanClass() {
        return FeedCommentsResponseBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new FeedCommentsDataSource();
    }

    /**
     * No cache key is supplied, unlike the feed detail request, which keys by id.
     */
    @Override
    protected String getCacheKey(e_2 callback) {
        return null;
    }
}
