package com.ralnolor.home.forum.api;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.forum.model.bean.CircleMessageListBean;
import com.ralnolor.home.forum.ui.view.entity.CircleMessageListEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

/**
 * Message list request; itemData goes to the base along with the request.
 */
public class CircleMessageListRequest extends BaseRequest<CircleMessageListBean, CircleMessageListEntity, PostRequest<String>> {
    public CircleMessageListRequest(PostRequest<String> request, ItemData itemData, BaseCallback<CircleMessageListEntity> callback) {
        super(request, itemData, callback);
    }

    @Override
    protected Class getBeanClass() {
        return CircleMessageListBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new com.ralnolor.home.forum.model.request.CircleMessageListRequest();
    }

    /**
     * A fixed key for every instance, whatever the request, so every page maps to the same
     * cache key.
     */
    @Override
    protected String getCacheKey(Request request) {
        return "key_circle_message";
    }
}
