/*
 * Declares the comment-list request as a POST that parses into CommentBean and hands the result to
 * CommentDataSource within BaseRequest's flow. It uses the two-argument base constructor, so no
 * ItemData is passed.
 */
package com.ralnolor.home.feed.request;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.ui.view.entity.CommentEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.feed.model.bean.CommentBean;
import com.ralnolor.home.feed.model.source.CommentDataSource;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

/**
 * 评论列表
 */
public class CommentListRequest extends BaseRequest<CommentBean, CommentEntity,
        PostRequest<String>> {

    public CommentListRequest(PostRequest<String> paramsHolder,
                              BaseCallback<CommentEntity> callback) {
        super(paramsHolder, callback);
    }

    @Override
    protected Class getBeanClass() {
        return CommentBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new CommentDataSource();
    }

    /**
     * Returns null for every request, so no key is ever built from the request's parameters.
     */
    @Override
    protected String getCacheKey(Request request) {
        return null;
    }
}
