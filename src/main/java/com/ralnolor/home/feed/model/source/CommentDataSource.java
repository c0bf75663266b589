/*
 * Comment reply source: an EntityCache over a GET request, CommentEntity and CommentBean, with
 * CommentReplyApi supplied as its BaseRequest model and no cache override.
 */
package com.ralnolor.home.feed.model.source;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.account.ui.view.entity.CommentEntity;
import com.ralnolor.home.feed.model.api.CommentReplyApi;
import com.ralnolor.home.feed.model.bean.CommentBean;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

public class CommentDataSource extends EntityCache<GetRequest<String>, CommentEntity, CommentBean> {

    @Override
    protected BaseRequest<CommentEntity, CommentBean, GetRequest<String>> createModel() {
        return new CommentReplyApi();
    }


}
