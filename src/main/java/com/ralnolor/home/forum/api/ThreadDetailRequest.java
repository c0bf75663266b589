/*
 * GET request for a thread's detail. The base request is given the ThreadDetailBean class and the
 * model of the same simple name, with no ItemData. getCacheKey returns null for every request.
 */
package com.ralnolor.home.forum.api;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.forum.model.bean.ThreadDetailBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadDetailEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

public class ThreadDetailRequest extends BaseRequest<ThreadDetailBean, ThreadDetailEntity, GetRequest<String>> {
    public ThreadDetailRequest(GetRequest<String> request, BaseCallback<ThreadDetailEntity> callback) {
        super(request, callback);
    }

    @Override
    protected Class getBeanClass() {
        return ThreadDetailBean.class;
    }

    @Override
    protected EntityCache createModel() {
        // Fully qualified because the model class shares this class's simple name.
        return new com.ralnolor.home.forum.model.request.ThreadDetailRequest();
    }

    @Override
    protected String getCacheKey(Request request) {
        return null;
    }
}
