/*
 * Wires thread reply lists into EntityCache through ThreadReplyListModel, so a ThreadReplyListBean
 * fetched by GET becomes a ThreadReplyListEntity, and caching stays entirely in the base class.
 */
package com.ralnolor.home.forum.model.request;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.forum.model.api.ThreadReplyListModel;
import com.ralnolor.home.forum.model.bean.ThreadReplyListBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadReplyListEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for thread replies; the entity, bean and GetRequest<String> types must match
 * ThreadReplyListModel's.
 */
public class ThreadReplyListRequest extends EntityCache<GetRequest<String>, ThreadReplyListEntity, ThreadReplyListBean> {

    @Override
    protected BaseRequest<ThreadReplyListEntity, ThreadReplyListBean, GetRequest<String>> createModel() {
        // Each call returns a new ThreadReplyListModel; no model instance is shared between calls.
        return new ThreadReplyListModel();
    }
}
