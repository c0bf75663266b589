/*
 * GET request for a thread group's info, built with ItemData. The base request is given the
 * ThreadGroupInfoBean class and the model of the same simple name. getCacheKey returns null for
 * every request.
 */
package com.ralnolor.home.forum.api;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.forum.model.bean.ThreadGroupInfoBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadGroupInfoEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

public class ThreadGroupInfoRequest extends BaseRequest<ThreadGroupInfoBean, ThreadGroupInfoEntity, GetRequest<String>> {
    public ThreadGroupInfoRequest(GetRequest<String> request, ItemData itemData, BaseCallback<ThreadGroupInfoEntity> callback) {
        super(request, itemData, callback);
    }

    @Override
    protected Class getBeanClass() {
        return ThreadGroupInfoBean.class;
    }

    @Override
    protected EntityCache createModel() {
        // Fully qualified because the model class shares this class's simple name.
        return new com.ralnolor.home.forum.model.request.ThreadGroupInfoRequest();
    }

    @Override
    protected String getCacheKey(Request request) {
        return null;
    }
}
