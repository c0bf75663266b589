/*
 * Runs a GET for a thread's reply list and delivers a ThreadReplyListEntity to the callback.
 * Unlike the comment and like requests there is no static helper: the caller passes a ready
 * GetRequest, such as one from ThreadReplyListModel.listThreadReplies, and then calls execute. The
 * cache key is null.
 */
package com.ralnolor.home.forum.api;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.base.BaseRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.forum.model.bean.ThreadReplyListBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadReplyListEntity;
import com.ralnolor.home.model.cache.EntityCache;

public class ThreadReplyListRequest extends BaseRequest<ThreadReplyListBean, ThreadReplyListEntity,
        GetRequest<String>> {

    public ThreadReplyListRequest(GetRequest<String> httpRequest, BaseCallback<ThreadReplyListEntity>
            callback) {
        super(httpRequest, callback);
    }

    @Override
    protected Class getBeanClass() {
        return ThreadReplyListBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new com.ralnolor.home.forum.model.request.ThreadReplyListRequest();
    }

    @Override
    protected String getCacheKey(Request request) {
        return null;
    }
}
