package com.ralnolor.home.forum.model.request;

import com.d.a.k.f_2;
import com.ralnolor.home.forum.model.api.ThreadLikeModel;
import com.ralnolor.home.forum.model.bean.ThreadLikeResponseBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadLikeResponseEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for thread like responses; createModel pairs the f_2<String> parameters with
 * ThreadLikeModel.
 */
public class ThreadLikeRequest extends EntityCache<f_2<String>, ThreadLikeResponseEntity, ThreadLikeResponseBean> {

    @Override
    protected BaseRequest<ThreadLikeResponseEntity, ThreadLikeResponseBean, f_2<String>> createModel() {
        return new ThreadLikeModel();
    }
}
