package com.ralnolor.home.feed.model.source;

import com.d.a.k.f_2;
import com.ralnolor.home.feed.model.api.LikedListApi;
import com.ralnolor.home.feed.model.bean.LikedListResponseBean;
import com.ralnolor.home.feed.ui.view.entity.LikedListResponseEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache-backed source for the liked list. Unlike most sources here, it is keyed by f_2 rather than
 * b_2.
 */
public class LikedListDataSource extends EntityCache<f_2<String>, LikedListResponseEntity, LikedListResponseBean> {

    @Override
    protected BaseRequest<LikedListResponseEntity, LikedListResponseBean, f_2<String>> createModel() {
        return new LikedListApi();
    }


}
