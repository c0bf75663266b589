/*
 * Connects thread detail loading, sent as a GET request, to EntityCache through the api
 * ThreadDetailRequest model; all fetching and caching behaviour is inherited.
 */
package com.ralnolor.home.forum.model.request;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.forum.model.bean.ThreadDetailBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadDetailEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for thread detail; the entity, bean and GetRequest<String> types must match model.api.ThreadDetailRequest's.
 */
public class ThreadDetailRequest extends EntityCache<GetRequest<String>, ThreadDetailEntity, ThreadDetailBean> {

    @Override
    protected BaseRequest<ThreadDetailEntity, ThreadDetailBean, GetRequest<String>> createModel() {
        // Fully qualified because this cache class has the same simple name as the api model.
        return new com.ralnolor.home.forum.model.api.ThreadDetailRequest();
    }
}
