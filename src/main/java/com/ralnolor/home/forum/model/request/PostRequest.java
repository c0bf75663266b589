package com.ralnolor.home.forum.model.request;

import com.d.a.k.f_2;
import com.ralnolor.home.forum.model.api.PostModel;
import com.ralnolor.home.forum.model.bean.PostResponseBean;
import com.ralnolor.home.forum.ui.view.entity.PostResponseEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for post responses; createModel pairs the f_2<String> parameters with PostModel.
 */
public class PostRequest extends EntityCache<f_2<String>, PostResponseEntity, PostResponseBean> {

    @Override
    protected BaseRequest<PostResponseEntity, PostResponseBean, f_2<String>> createModel() {
        return new PostModel();
    }
}
