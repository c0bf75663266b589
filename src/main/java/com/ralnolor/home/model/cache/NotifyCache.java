package com.ralnolor.home.model.cache;

import com.d.a.k.b_2;
import com.ralnolor.home.model.bean.NotifyResponseBean;
import com.ralnolor.home.model.request.BaseRequest;
import com.ralnolor.home.model.request.NotifyRequest;
import com.ralnolor.home.ui.view.entity.NotifyResponseEntity;

/**
 * Fetches with NotifyRequest; storing and reading the cache come from EntityCache.
 */
public class NotifyCache extends EntityCache<b_2<String>, NotifyResponseEntity, NotifyResponseBean> {

    @Override
    protected BaseRequest<NotifyResponseEntity, NotifyResponseBean, b_2<String>> createModel() {
        return new NotifyRequest();
    }
}
