package com.ralnolor.home.feed.model.source;

import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.feed.model.api.ReplyListApi;
import com.ralnolor.home.feed.model.bean.MsgReplyListBean;
import com.ralnolor.home.feed.ui.view.entity.MsgReplyListEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache-backed source for message replies. Unlike most sources here, it is keyed by PostRequest rather
 * than GetRequest.
 */
public class MsgReplyListDataSource extends EntityCache<PostRequest<String>, MsgReplyListEntity,MsgReplyListBean> {

    @Override
    protected BaseRequest<MsgReplyListEntity,MsgReplyListBean, PostRequest<String>> createModel() {
        return new ReplyListApi();
    }


}
