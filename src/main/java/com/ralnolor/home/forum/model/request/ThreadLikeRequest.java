/*
 * Routes thread like actions, sent as okgo PostRequest<String>, through EntityCache, which turns a
 * ThreadLikeResponseBean into a ThreadLikeResponseEntity via the api model.
 */
package com.ralnolor.home.forum.model.request;

import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.forum.model.bean.ThreadLikeResponseBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadLikeResponseEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for thread like responses; createModel pairs the PostRequest<String> parameters with
 * model.api.ThreadLikeRequest.
 */
public class ThreadLikeRequest extends EntityCache<PostRequest<String>, ThreadLikeResponseEntity, ThreadLikeResponseBean> {

    @Override
    protected BaseRequest<ThreadLikeResponseEntity, ThreadLikeResponseBean, PostRequest<String>> createModel() {
        // Fully qualified because this class shares the simple name ThreadLikeRequest with the api
        // model it creates.
        return new com.ralnolor.home.forum.model.api.ThreadLikeRequest();
    }
}
