/*
 * Specialises the generic entity cache for notification responses: loads are issued through a
 * NotifyRequest, and stored values are read back as NotifyResponseEntity objects.
 */
package com.ralnolor.home.model.cache;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.model.bean.NotifyResponseBean;
import com.ralnolor.home.model.request.BaseRequest;
import com.ralnolor.home.model.request.NotifyRequest;
import com.ralnolor.home.ui.view.entity.NotifyResponseEntity;

public class NotifyCache extends EntityCache<GetRequest<String>, NotifyResponseEntity, NotifyResponseBean> {

    @Override
    protected BaseRequest<NotifyResponseEntity, NotifyResponseBean, GetRequest<String>> createModel() {
        return new NotifyRequest();
    }
}
