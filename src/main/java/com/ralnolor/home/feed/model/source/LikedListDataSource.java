package com.ralnolor.home.feed.model.source;

import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.feed.model.api.LikedListApi;
import com.ralnolor.home.feed.model.bean.LikedListResponseBean;
import com.ralnolor.home.feed.ui.view.entity.LikedListResponseEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache-backed source for the liked list. Unlike most sources here, it is keyed by PostRequest rather than
 * GetRequest.
 */
public class LikedListDataSource extends EntityCache<PostRequest<String>, LikedListResponseEntity, LikedListResponseBean> {

    @Override
    protected BaseRequest<LikedListResponseEntity, LikedListResponseBean, PostRequest<String>> createModel() {
        return new LikedListApi();
    }


}
