/*
 * Sends a like for a thread id, optionally for a reply rid, and delivers a
 * ThreadLikeResponseEntity to the callback. like builds the POST through the model.api
 * ThreadLikeRequest with the signed-in user from UserManager, wraps it in this class and executes
 * it at once. The overrides give BaseRequest the bean class, an entity cache model and a null
 * cache key.
 */
package com.ralnolor.home.forum.api;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.base.BaseRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.forum.model.bean.ThreadLikeResponseBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadLikeResponseEntity;
import com.ralnolor.home.model.cache.EntityCache;

public class ThreadLikeRequest extends BaseRequest<ThreadLikeResponseBean, ThreadLikeResponseEntity, PostRequest<String>> {

    public ThreadLikeRequest(PostRequest<String> httpRequest, BaseCallback<ThreadLikeResponseEntity> callback) {
        super(httpRequest, callback);
    }

    @Override
    protected Class getBeanClass() {
        return ThreadLikeResponseBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new com.ralnolor.home.forum.model.request.ThreadLikeRequest();
    }

    @Override
    protected String getCacheKey(Request request) {
        return null;
    }

    public static void like(long tid, BaseCallback<ThreadLikeResponseEntity> callback) {
        like(tid, null, callback);
    }

    public static void like(long tid, String rid, BaseCallback<ThreadLikeResponseEntity> callback) {
        // The user is read at call time, so the like is sent for whoever UserManager holds at that
        // moment.
        PostRequest<String> httpRequest = com.ralnolor.home.forum.model.api.ThreadLikeRequest.createRequest(null, UserManager.getInstance().getUser(),
                tid, rid);
        new ThreadLikeRequest(httpRequest, callback).execute();
    }
}
