package com.ralnolor.home.feed.model.source;

import com.d.a.k.f_2;
import com.ralnolor.home.feed.model.api.ReplyListApi;
import com.ralnolor.home.feed.model.bean.MsgReplyListBean;
import com.ralnolor.home.feed.ui.view.entity.MsgReplyListEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache-backed source for message replies. Unlike most sources here, it is keyed by f_2 rather
 * than b_2.
 */
public class MsgReplyListDataSource extends EntityCache<f_2<String>, MsgReplyListEntity,MsgReplyListBean> {

    @Override
    protected BaseRequest<MsgReplyListEntity,MsgReplyListBean, f_2<String>> createModel() {
        return new ReplyListApi();
    }


}
