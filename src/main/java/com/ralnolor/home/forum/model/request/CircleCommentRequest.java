/*
 * Plugs the circle-comment API model into the shared EntityCache, so comment requests sent as okgo
 * PostRequest<String> turn a CircleCommentBean reply into a CircleCommentEntity.
 */
package com.ralnolor.home.forum.model.request;

import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.forum.model.bean.CircleCommentBean;
import com.ralnolor.home.forum.ui.view.entity.CircleCommentEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for circle comments; createModel pairs the PostRequest<String> parameters with model.api.CircleCommentRequest.
 */
public class CircleCommentRequest extends EntityCache<PostRequest<String>, CircleCommentEntity, CircleCommentBean> {

    @Override
    protected BaseRequest<CircleCommentEntity, CircleCommentBean, PostRequest<String>> createModel() {
        // The name is fully qualified because this class has the same simple name as the api model
        // it returns.
        return new com.ralnolor.home.forum.model.api.CircleCommentRequest();
    }
}
