package com.ralnolor.home.feed.model.source;

import com.d.a.k.b_2;
import com.ralnolor.home.account.ui.view.entity.CommentEntity;
import com.ralnolor.home.feed.model.api.CommentReplyApi;
import com.ralnolor.home.feed.model.bean.CommentBean;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache-backed source for comment data: CommentReplyApi fetches CommentBean, which the cache holds
 * as CommentEntity.
 */
public class CommentDataSource extends EntityCache<b_2<String>, CommentEntity, CommentBean> {

    @Override
    protected BaseRequest<CommentEntity, CommentBean, b_2<String>> createModel() {
        return new CommentReplyApi();
    }


}
