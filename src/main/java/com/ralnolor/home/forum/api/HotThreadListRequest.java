/*
 * GET request for hot threads, built with ItemData. The base request is given the shared
 * ThreadListResponseBean class and ThreadListPagingRequest as its model. Every instance reports
 * the same fixed cache key.
 */
package com.ralnolor.home.forum.api;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.forum.model.bean.ThreadListResponseBean;
import com.ralnolor.home.forum.model.request.ThreadListPagingRequest;
import com.ralnolor.home.forum.ui.view.entity.ThreadListResponseEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

public class HotThreadListRequest extends BaseRequest<ThreadListResponseBean, ThreadListResponseEntity, GetRequest<String>> {
    public HotThreadListRequest(GetRequest<String> request, ItemData itemData, BaseCallback<ThreadListResponseEntity> callback) {
        super(request, itemData, callback);
    }

    @Override
    protected Class getBeanClass() {
        return ThreadListResponseBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new ThreadListPagingRequest();
    }

    @Override
    protected String getCacheKey(Request request) {
        // The key ignores the request's params, so every hot-thread request maps to
        // "key_hot_thread".
        return "key_hot_thread";
    }
}
