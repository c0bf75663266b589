/*
 * GET request for circle groups. The base request is given the CircleGroupResponseBean class, the
 * model of the same simple name and ItemData. Every instance reports the same cache key.
 */
package com.ralnolor.home.forum.api;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.forum.model.bean.CircleGroupResponseBean;
import com.ralnolor.home.forum.ui.view.entity.CircleGroupResponseEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

public class CircleGroupResponseRequest extends BaseRequest<CircleGroupResponseBean, CircleGroupResponseEntity, GetRequest<String>> {
    public CircleGroupResponseRequest(GetRequest<String> request, ItemData itemData, BaseCallback<CircleGroupResponseEntity> callback) {
        super(request, itemData, callback);
    }

    @Override
    protected Class getBeanClass() {
        return CircleGroupResponseBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new com.ralnolor.home.forum.model.request.CircleGroupResponseRequest();
    }

    /**
     * The key ignores the request's params, so different requests for groups all map to
     * "key_forum_group".
     */
    @Override
    protected String getCacheKey(Request request) {
        return "key_forum_group";
    }
}
