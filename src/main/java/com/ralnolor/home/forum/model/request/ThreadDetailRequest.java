package com.ralnolor.home.forum.model.request;

import com.d.a.k.b_2;
import com.ralnolor.home.forum.model.api.ThreadDetailModel;
import com.ralnolor.home.forum.model.bean.ThreadDetailBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadDetailEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for thread detail; the entity, bean and b_2<String> types must match ThreadDetailModel's.
 */
public class ThreadDetailRequest extends EntityCache<b_2<String>, ThreadDetailEntity, ThreadDetailBean> {

    @Override
    protected BaseRequest<ThreadDetailEntity, ThreadDetailBean, b_2<String>> createModel() {
        return new ThreadDetailModel();
    }
}
