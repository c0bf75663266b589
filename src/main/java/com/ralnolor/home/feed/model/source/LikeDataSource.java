/*
 * Like action source: an EntityCache over a GET request, LikeResponseEntity and LikeResponseBean,
 * with LikeApi supplied as its BaseRequest model and no cache override.
 */
package com.ralnolor.home.feed.model.source;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.feed.model.api.LikeApi;
import com.ralnolor.home.feed.model.bean.LikeResponseBean;
import com.ralnolor.home.feed.ui.view.entity.LikeResponseEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

public class LikeDataSource extends EntityCache<GetRequest<String>, LikeResponseEntity, LikeResponseBean> {

    @Override
    protected BaseRequest<LikeResponseEntity, LikeResponseBean, GetRequest<String>> createModel() {
        return new LikeApi();
    }


}
