/*
 * Binds the circle-delete API model to EntityCache, with the request typed as PostRequest<String>,
 * the bean as CircleDelResultBean and the entity as CircleDelResultEntity; it adds no cache logic
 * of its own.
 */
package com.ralnolor.home.forum.model.request;

import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.forum.model.api.CircleDeleteModel;
import com.ralnolor.home.forum.model.bean.CircleDelResultBean;
import com.ralnolor.home.forum.ui.view.entity.CircleDelResultEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

public class CircleDelResultRequest extends EntityCache<PostRequest<String>, CircleDelResultEntity, CircleDelResultBean> {

    @Override
    protected BaseRequest<CircleDelResultEntity, CircleDelResultBean, PostRequest<String>> createModel() {
        return new CircleDeleteModel();
    }
}
