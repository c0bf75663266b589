package com.ralnolor.home.model.request;

import com.ralnolor.home.model.bean.LBaseBean;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * The request base under its second name: everything lives in
 * {@link com.ralnolor.home.model.api.BaseRequest} (getBeanClass, enqueueRequest, addBaseParams,
 * addSignParams), which EntityCache.createModel returns.
 */
public abstract class BaseRequest<E extends LBaseEntity, B extends LBaseBean, R extends com.lzy.okgo.request.base.Request>
        extends com.ralnolor.home.model.api.BaseRequest<E, B, R> {
}
