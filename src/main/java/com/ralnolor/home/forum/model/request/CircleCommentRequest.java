package com.ralnolor.home.forum.model.request;

import com.d.a.k.f_2;
import com.ralnolor.home.forum.model.api.CircleCommentModel;
import com.ralnolor.home.forum.model.bean.CircleCommentBean;
import com.ralnolor.home.forum.ui.view.entity.CircleCommentEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for circle comments; createModel pairs the f_2<String> parameters with CircleCommentModel.
 */
public class CircleCommentRequest extends EntityCache<f_2<String>, CircleCommentEntity, CircleCommentBean> {

    @Override
    protected BaseRequest<CircleCommentEntity, CircleCommentBean, f_2<String>> createModel() {
        return new CircleCommentModel();
    }
}
