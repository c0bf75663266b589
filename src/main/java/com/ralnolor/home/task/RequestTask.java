/*
 * Upgrade-check request task that parses the response as ApkInfoBean and hands it to ApkInfoCache
 * for an ApkInfoEntity callback.
 */
package com.ralnolor.home.task;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.bean.ApkInfoBean;
import com.ralnolor.home.model.cache.ApkInfoCache;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.ui.view.entity.ApkInfoEntity;

/**
 * 检查升级(device/upgrade.htm)的任务，不缓存
 */
public class RequestTask extends BaseTask<ApkInfoBean, ApkInfoEntity, GetRequest<String>> {

    public RequestTask(GetRequest<String> request, BaseCallback<ApkInfoEntity> callback) {
        super(request, callback);
    }

    @Override
    protected Class getBeanClass() {
        return ApkInfoBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new ApkInfoCache();
    }

    @Override
    protected String getCacheKey(Request request) {
        // Null for every request, whatever its parameters, so no request is given a key of its
        // own.
        return null;
    }
}
