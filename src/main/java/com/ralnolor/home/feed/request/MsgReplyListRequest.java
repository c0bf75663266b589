/*
 * Fetches the message comment and reply list as a POST, parsed into MsgReplyListBean and converted
 * through MsgReplyListDataSource within BaseRequest's flow. It forwards an ItemData to the base
 * constructor.
 */
package com.ralnolor.home.feed.request;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.feed.model.bean.MsgReplyListBean;
import com.ralnolor.home.feed.model.source.MsgReplyListDataSource;
import com.ralnolor.home.feed.ui.view.entity.MsgReplyListEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

/**
 * 消息评论、回复列表
 */
public class MsgReplyListRequest extends BaseRequest<MsgReplyListBean,
        MsgReplyListEntity, PostRequest<String>> {
    public MsgReplyListRequest(PostRequest<String> paramsHolder,
                               ItemData itemData,
                               BaseCallback<MsgReplyListEntity> callback) {
        super(paramsHolder, itemData, callback);
    }

    @Override
    protected Class getBeanClass() {
        return MsgReplyListBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new MsgReplyListDataSource();
    }

    /**
     * The request is ignored, so whatever parameters it carries, the same key
     * "key_comment_reply_list" is returned.
     */
    @Override
    protected String getCacheKey(Request request) {
        return "key_comment_reply_list";
    }
}
