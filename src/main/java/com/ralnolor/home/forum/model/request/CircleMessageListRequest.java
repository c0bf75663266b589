/*
 * Registers the circle message list with the shared entity cache; replies arrive as
 * CircleMessageListBean and are exposed as CircleMessageListEntity, and no cache behaviour is
 * overridden.
 */
package com.ralnolor.home.forum.model.request;

import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.forum.model.api.CircleMessageListModel;
import com.ralnolor.home.forum.model.bean.CircleMessageListBean;
import com.ralnolor.home.forum.ui.view.entity.CircleMessageListEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for the circle message list; createModel pairs the PostRequest<String> parameters with
 * CircleMessageListModel.
 */
public class CircleMessageListRequest extends EntityCache<PostRequest<String>, CircleMessageListEntity, CircleMessageListBean> {

    @Override
    protected BaseRequest<CircleMessageListEntity, CircleMessageListBean, PostRequest<String>> createModel() {
        // Builds a new model on each call, so nothing is reused from an earlier call.
        return new CircleMessageListModel();
    }
}
