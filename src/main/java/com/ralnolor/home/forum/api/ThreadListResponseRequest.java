/*
 * GET request for a thread list. The base request is given the ThreadListResponseBean class and
 * the forum model's ThreadListRequest, with no ItemData. getCacheKey returns null for every
 * request.
 */
package com.ralnolor.home.forum.api;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.forum.model.bean.ThreadListResponseBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadListResponseEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

public class ThreadListResponseRequest extends BaseRequest<ThreadListResponseBean, ThreadListResponseEntity, GetRequest<String>> {
    public ThreadListResponseRequest(GetRequest<String> request, BaseCallback<ThreadListResponseEntity> callback) {
        super(request, callback);
    }

    @Override
    protected Class getBeanClass() {
        return ThreadListResponseBean.class;
    }

    @Override
    protected EntityCache createModel() {
        // Uses ThreadListRequest, whereas the hot-thread request uses ThreadListPagingRequest with
        // the same bean class.
        return new com.ralnolor.home.forum.model.request.ThreadListRequest();
    }

    @Override
    protected String getCacheKey(Request request) {
        return null;
    }
}
