/*
 * Feed comments source: an EntityCache over a GET request, FeedCommentsResponseEntity and
 * FeedCommentsResponseBean, with CommentsApi supplied as its BaseRequest model and no cache
 * override.
 */
package com.ralnolor.home.feed.model.source;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.feed.model.api.CommentsApi;
import com.ralnolor.home.feed.model.bean.FeedCommentsResponseBean;
import com.ralnolor.home.feed.ui.view.entity.FeedCommentsResponseEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

public class FeedCommentsDataSource extends EntityCache<GetRequest<String>, FeedCommentsResponseEntity, FeedCommentsResponseBean> {

    @Override
    protected BaseRequest<FeedCommentsResponseEntity, FeedCommentsResponseBean, GetRequest<String>> createModel() {
        return new CommentsApi();
    }


}
