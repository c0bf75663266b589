package com.ralnolor.home.forum.api;

import com.d.a.k.a.e_2;
import com.d.a.k.b_2;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.forum.model.bean.ThreadDetailBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadDetailEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

/**
 * Thread detail request; takes list parameters and a callback, no itemData.
 */
public class ThreadDetailRequest extends BaseRequest<ThreadDetailBean, ThreadDetailEntity, b_2<String>> {
    public ThreadDetailRequest(b_2<String> listParamsHolder, BaseCallback<ThreadDetailEntity> callback) {
        super(listParamsHolder, callback);
    }

    @Override
    protected Class getBeanClass() {
        return ThreadDetailBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new com.ralnolor.home.forum.model.request.ThreadDetailRequest();
    }

    @Override
    protected String getCacheKey(e_2 callback) {
        // Returns null, so no cache key is used.
        return null;
    }
}
