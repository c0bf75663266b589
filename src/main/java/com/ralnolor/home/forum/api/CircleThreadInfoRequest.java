/*
 * GET request for a circle thread's info. The base request is given the CircleThreadInfoBean class
 * and the model of the same simple name, with no ItemData. getCacheKey returns null for every
 * request.
 */
package com.ralnolor.home.forum.api;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.forum.model.bean.CircleThreadInfoBean;
import com.ralnolor.home.forum.ui.view.entity.CircleThreadInfoEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

public class CircleThreadInfoRequest extends BaseRequest<CircleThreadInfoBean, CircleThreadInfoEntity, GetRequest<String>> {
    public CircleThreadInfoRequest(GetRequest<String> request, BaseCallback<CircleThreadInfoEntity> callback) {
        super(request, callback);
    }

    @Override
    protected Class getBeanClass() {
        return CircleThreadInfoBean.class;
    }

    @Override
    protected EntityCache createModel() {
        // Fully qualified because the model class shares this class's simple name.
        return new com.ralnolor.home.forum.model.request.CircleThreadInfoRequest();
    }

    @Override
    protected String getCacheKey(Request request) {
        return null;
    }
}
