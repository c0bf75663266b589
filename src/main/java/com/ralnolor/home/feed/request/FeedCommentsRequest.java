/*
 * Fetches comments for a feed over GET, parsing the reply into FeedCommentsResponseBean and
 * converting it through FeedCommentsDataSource within BaseRequest's flow. It takes no ItemData and
 * returns a null cache key for every request.
 */
package com.ralnolor.home.feed.request;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.feed.model.bean.FeedCommentsResponseBean;
import com.ralnolor.home.feed.model.source.FeedCommentsDataSource;
import com.ralnolor.home.feed.ui.view.entity.FeedCommentsResponseEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

/**
 * 评论列表
 */
public class FeedCommentsRequest extends BaseRequest<FeedCommentsResponseBean, FeedCommentsResponseEntity, GetRequest<String>> {

    public FeedCommentsRequest(GetRequest<String> paramsHolder, BaseCallback<FeedCommentsResponseEntity> callback) {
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

    @Override
    protected String getCacheKey(Request request) {
        return null;
    }
}
