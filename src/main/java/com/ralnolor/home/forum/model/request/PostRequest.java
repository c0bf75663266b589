/*
 * Lets EntityCache send post submissions through the forum's PostRequest API model, turning a
 * PostResponseBean into a PostResponseEntity; the request type is written fully qualified
 * throughout.
 */
package com.ralnolor.home.forum.model.request;

import com.ralnolor.home.forum.model.bean.PostResponseBean;
import com.ralnolor.home.forum.ui.view.entity.PostResponseEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for post responses; createModel pairs the com.lzy.okgo.request.PostRequest<String> parameters with model.api.PostRequest.
 */
public class PostRequest extends EntityCache<com.lzy.okgo.request.PostRequest<String>, PostResponseEntity, PostResponseBean> {

    @Override
    protected BaseRequest<PostResponseEntity, PostResponseBean, com.lzy.okgo.request.PostRequest<String>> createModel() {
        // Fully qualified because this class is itself named PostRequest, which clashes with both
        // okgo's PostRequest and the api model.
        return new com.ralnolor.home.forum.model.api.PostRequest();
    }
}
