/*
 * GET request for drafts, built with ItemData. The base request is given the DraftBean class, and
 * DraftListRequest serves as its model. getCacheKey returns null for every request.
 */
package com.ralnolor.home.forum.api;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.forum.model.bean.DraftBean;
import com.ralnolor.home.forum.model.request.DraftListRequest;
import com.ralnolor.home.forum.ui.view.entity.DraftEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

public class DraftRequest extends BaseRequest<DraftBean, DraftEntity, GetRequest<String>> {
    public DraftRequest(GetRequest<String> request, ItemData itemData, BaseCallback<DraftEntity> callback) {
        super(request, itemData, callback);
    }

    @Override
    protected Class getBeanClass() {
        return DraftBean.class;
    }

    @Override
    protected EntityCache createModel() {
        // The model is DraftListRequest, not a class named like this one, so it is imported rather
        // than fully qualified.
        return new DraftListRequest();
    }

    @Override
    protected String getCacheKey(Request request) {
        return null;
    }
}
