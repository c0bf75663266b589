/*
 * Sends a like as a POST, parsing the reply into LikeResponseBean and converting it through
 * LikeDataSource, with a null cache key. The static like helper builds the POST through LikeApi
 * from the current user plus the feed and comment ids, wraps it in a LikeRequest and executes it
 * at once.
 */
package com.ralnolor.home.feed.request;

import android.content.Context;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.feed.model.api.LikeApi;
import com.ralnolor.home.feed.model.bean.LikeResponseBean;
import com.ralnolor.home.feed.model.source.LikeDataSource;
import com.ralnolor.home.feed.ui.view.entity.LikeResponseEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

/**
 * 赞
 */
public class LikeRequest extends BaseRequest<LikeResponseBean, LikeResponseEntity,
        PostRequest<String>> {
    public LikeRequest(PostRequest<String> paramsHolder, BaseCallback<LikeResponseEntity> callback) {
        super(paramsHolder, callback);
    }

    @Override
    protected Class getBeanClass() {
        return LikeResponseBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new LikeDataSource();
    }

    @Override
    protected String getCacheKey(Request request) {
        return null;
    }

    /**
     * The caller gets no request object back, so the result arrives only through callback.
     */
    public static void like(Context context,
                            long feedId,
                            long commentId,
                            BaseCallback callback) {
        PostRequest<String> paramsHolder = LikeApi.postLike(context + "dolike",
                UserManager.getInstance().getUser(), feedId, commentId);
        LikeRequest request = new LikeRequest(paramsHolder, callback);
        request.execute();
    }
}
