package com.ralnolor.home.forum.model.request;

import com.d.a.k.b_2;
import com.ralnolor.home.forum.model.api.CircleReplyListModel;
import com.ralnolor.home.forum.model.bean.CircleReplyListBean;
import com.ralnolor.home.forum.ui.view.entity.CircleReplyListEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for circle replies, parameterised by b_2<String>, unlike the f_2 requests in this package.
 */
public class CircleReplyListRequest extends EntityCache<b_2<String>, CircleReplyListEntity, CircleReplyListBean> {

    @Override
    protected BaseRequest<CircleReplyListEntity, CircleReplyListBean, b_2<String>> createModel() {
        return new CircleReplyListModel();
    }
}
