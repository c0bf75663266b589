/*
 * Deletes a circle post by tid through an okgo POST request. The base request is given the
 * CircleDelResultBean class and the forum model's class of the same simple name. getCacheKey
 * returns null for every request, unlike the group and hot-thread requests, which return fixed
 * strings.
 */
package com.ralnolor.home.forum.api;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.forum.model.api.CircleDeleteModel;
import com.ralnolor.home.forum.model.bean.CircleDelResultBean;
import com.ralnolor.home.forum.ui.view.entity.CircleDelResultEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

public class CircleDelResultRequest extends BaseRequest<CircleDelResultBean, CircleDelResultEntity, PostRequest<String>> {
    /**
     * Builds the delete request from tid and executes at once. The outcome reaches callback, not the
     * caller.
     */
    public static void delete(String tid, BaseCallback<CircleDelResultEntity> callback) {
        new CircleDelResultRequest(CircleDeleteModel.deleteCircle(tid), callback).execute();
    }

    /**
     * Takes no ItemData, unlike the list requests, and uses the base's two-argument constructor.
     */
    public CircleDelResultRequest(PostRequest<String> request, BaseCallback<CircleDelResultEntity> callback) {
        super(request, callback);
    }

    @Override
    protected Class getBeanClass() {
        return CircleDelResultBean.class;
    }

    @Override
    protected EntityCache createModel() {
        // The fully qualified name is needed because the model class has the same simple name as
        // this class.
        return new com.ralnolor.home.forum.model.request.CircleDelResultRequest();
    }

    @Override
    protected String getCacheKey(Request request) {
        return null;
    }
}
