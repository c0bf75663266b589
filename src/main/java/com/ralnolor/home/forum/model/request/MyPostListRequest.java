/*
 * Ties the user's own post list to EntityCache: the request is a PostRequest<String>, the reply a
 * MyPostResponseBean, and the cached result a MyPostResponseEntity; nothing beyond the model
 * choice is overridden.
 */
package com.ralnolor.home.forum.model.request;

import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.forum.model.api.MyPostRequest;
import com.ralnolor.home.forum.model.bean.MyPostResponseBean;
import com.ralnolor.home.forum.ui.view.entity.MyPostResponseEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for the user's post list; createModel pairs the PostRequest<String> parameters with MyPostRequest.
 */
public class MyPostListRequest extends EntityCache<PostRequest<String>, MyPostResponseEntity, MyPostResponseBean> {
    @Override
    protected BaseRequest<MyPostResponseEntity, MyPostResponseBean, PostRequest<String>> createModel() {
        // Returns a fresh MyPostRequest model each time it is called.
        return new MyPostRequest();
    }
}
