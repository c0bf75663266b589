/*
 * POST request for the current user's own posts. The base request is given the MyPostResponseBean
 * class, with no ItemData. getCacheKey returns null for every request.
 */
package com.ralnolor.home.forum.api;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.forum.model.bean.MyPostResponseBean;
import com.ralnolor.home.forum.model.request.MyPostListRequest;
import com.ralnolor.home.forum.ui.view.entity.MyPostResponseEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

/**
 * Own posts request; its model is MyPostListRequest.
 */
public class MyPostResponseRequest extends BaseRequest<MyPostResponseBean, MyPostResponseEntity, PostRequest<String>> {
    /**
     * Uses the base's two-argument constructor, which takes the okgo POST request and callback
     * only.
     */
    public MyPostResponseRequest(PostRequest<String> request, BaseCallback<MyPostResponseEntity> callback) {
        super(request, callback);
    }

    @Override
    protected Class getBeanClass() {
        return MyPostResponseBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new MyPostListRequest();
    }

    @Override
    protected String getCacheKey(Request request) {
        return null;
    }
}
