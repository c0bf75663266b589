/*
 * Gives EntityCache the paged thread list model, fetched by GET, so the inherited cache turns a
 * ThreadListResponseBean into a ThreadListResponseEntity.
 */
package com.ralnolor.home.forum.model.request;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.forum.model.api.HotThreadListRequest;
import com.ralnolor.home.forum.model.bean.ThreadListResponseBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadListResponseEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

public class ThreadListPagingRequest extends EntityCache<GetRequest<String>, ThreadListResponseEntity, ThreadListResponseBean> {
    @Override
    protected BaseRequest<ThreadListResponseEntity, ThreadListResponseBean, GetRequest<String>> createModel() {
        // Backed by HotThreadListRequest, not the api ThreadListRequest, even though it shares its
        // bean and entity types with ThreadListRequest.
        return new HotThreadListRequest();
    }
}
