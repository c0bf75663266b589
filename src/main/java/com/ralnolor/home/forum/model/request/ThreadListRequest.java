package com.ralnolor.home.forum.model.request;

import com.d.a.k.b_2;
import com.ralnolor.home.forum.model.api.ThreadListModel;
import com.ralnolor.home.forum.model.bean.ThreadListResponseBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadListResponseEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for thread lists; shares its entity and bean types with ThreadListPagingRequest but uses
 * ThreadListModel.
 */
public class ThreadListRequest extends EntityCache<b_2<String>, ThreadListResponseEntity, ThreadListResponseBean> {

    @Override
    protected BaseRequest<ThreadListResponseEntity, ThreadListResponseBean, b_2<String>> createModel() {
        return new ThreadListModel();
    }
}
