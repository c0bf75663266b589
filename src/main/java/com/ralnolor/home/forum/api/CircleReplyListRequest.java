/*
 * GET request for a circle's replies. The base request is given the CircleReplyListBean class and
 * the model of the same simple name, with no ItemData. getCacheKey returns null for every request.
 */
package com.ralnolor.home.forum.api;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.forum.model.bean.CircleReplyListBean;
import com.ralnolor.home.forum.ui.view.entity.CircleReplyListEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

public class CircleReplyListRequest extends BaseRequest<CircleReplyListBean, CircleReplyListEntity, GetRequest<String>> {
    public CircleReplyListRequest(GetRequest<String> request, BaseCallback<CircleReplyListEntity> callback) {
        super(request, callback);
    }

    @Override
    protected Class getBeanClass() {
        return CircleReplyListBean.class;
    }

    @Override
    protected EntityCache createModel() {
        // Fully qualified because the model class shares this class's simple name.
        return new com.ralnolor.home.forum.model.request.CircleReplyListRequest();
    }

    @Override
    protected String getCacheKey(Request request) {
        return null;
    }
}
