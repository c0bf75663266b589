package com.ralnolor.home.forum.model.request;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.forum.model.bean.ThreadListResponseBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadListResponseEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for thread lists; shares its entity and bean types with ThreadListPagingRequest but uses
 * model.api.ThreadListRequest.
 */
public class ThreadListRequest extends EntityCache<GetRequest<String>, ThreadListResponseEntity, ThreadListResponseBean> {

    @Override
    protected BaseRequest<ThreadListResponseEntity, ThreadListResponseBean, GetRequest<String>> createModel() {
        return new com.ralnolor.home.forum.model.api.ThreadListRequest();
    }
}
