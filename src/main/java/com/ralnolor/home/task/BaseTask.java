package com.ralnolor.home.task;

import com.lzy.okgo.request.base.Request;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.bean.LBaseBean;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * The request task base under the name the account tasks use: see
 * {@link com.ralnolor.home.request.BaseRequest} (cache modes, cancel, callback routing).
 */
public abstract class BaseTask<B extends LBaseBean, E extends LBaseEntity, R extends Request>
        extends com.ralnolor.home.request.BaseRequest<B, E, R> {

    public BaseTask(R request, BaseCallback<E> callback) {
        super(request, callback);
    }
}
