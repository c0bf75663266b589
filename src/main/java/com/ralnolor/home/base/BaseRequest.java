package com.ralnolor.home.base;

import com.lzy.okgo.request.base.Request;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.bean.LBaseBean;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * The request task base under its second name: see {@link com.ralnolor.home.request.BaseRequest}.
 */
public abstract class BaseRequest<B extends LBaseBean, E extends LBaseEntity, R extends Request>
        extends com.ralnolor.home.request.BaseRequest<B, E, R> {

    public BaseRequest(R request, BaseCallback<E> callback) {
        super(request, callback);
    }
}
