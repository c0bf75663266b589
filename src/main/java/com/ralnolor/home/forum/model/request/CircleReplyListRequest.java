/*
 * Connects circle reply lists to EntityCache through CircleReplyListModel, which maps a
 * CircleReplyListBean to a CircleReplyListEntity; loading and caching come entirely from the base
 * class.
 */
package com.ralnolor.home.forum.model.request;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.forum.model.api.CircleReplyListModel;
import com.ralnolor.home.forum.model.bean.CircleReplyListBean;
import com.ralnolor.home.forum.ui.view.entity.CircleReplyListEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for circle replies, parameterised by GetRequest<String>, unlike the PostRequest requests in this package.
 */
public class CircleReplyListRequest extends EntityCache<GetRequest<String>, CircleReplyListEntity, CircleReplyListBean> {

    @Override
    protected BaseRequest<CircleReplyListEntity, CircleReplyListBean, GetRequest<String>> createModel() {
        // A new CircleReplyListModel is created on every call; no instance is kept on this cache.
        return new CircleReplyListModel();
    }
}
