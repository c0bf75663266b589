package com.ralnolor.home.forum.api;

import com.d.a.k.a.e_2;
import com.d.a.k.b_2;
import com.ralnolor.home.base.BaseRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.forum.model.bean.ThreadReplyListBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadReplyListEntity;
import com.ralnolor.home.model.cache.EntityCache;

public class ThreadReplyListRequest extends BaseRequest<ThreadReplyListBean, ThreadReplyListEntity,
        b_2<String>> {

    public ThreadReplyListRequest(b_2<String> httpRequest, BaseCallback<ThreadReplyListEntity>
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
    protected String getCacheKey(e_2 callback) {
        return null;
    }
}
