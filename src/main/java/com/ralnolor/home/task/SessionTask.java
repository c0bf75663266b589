/*
 * Session request task that parses the response as SessionBean and passes it through SessionCache
 * to a SessionEntity callback.
 */
package com.ralnolor.home.task;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralnolor.home.account.model.bean.SessionBean;
import com.ralnolor.home.account.ui.view.entity.SessionEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.model.cache.SessionCache;

/**
 * 获取会话(device/session.htm：sid和ekey)的任务，不缓存
 */
public class SessionTask extends BaseTask<SessionBean, SessionEntity, GetRequest<String>> {

    public SessionTask(GetRequest<String> request, BaseCallback<SessionEntity> callback) {
        super(request, callback);
    }

    @Override
    protected Class getBeanClass() {
        return SessionBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new SessionCache();
    }

    @Override
    protected String getCacheKey(Request request) {
        // Null whatever the request parameters, so the response is not tied to any key.
        return null;
    }
}
