package com.ralnolor.home.forum.model.request;

import com.d.a.k.b_2;
import com.ralnolor.home.forum.model.api.ThreadReplyListModel;
import com.ralnolor.home.forum.model.bean.ThreadReplyListBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadReplyListEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for thread replies; the entity, bean and b_2<String> types must match
 * ThreadReplyListModel's.
 */
public class ThreadReplyListRequest extends EntityCache<b_2<String>, ThreadReplyListEntity, ThreadReplyListBean> {

    @Override
    protected BaseRequest<ThreadReplyListEntity, ThreadReplyListBean, b_2<String>> createModel() {
        return new ThreadReplyListModel();
    }
}
