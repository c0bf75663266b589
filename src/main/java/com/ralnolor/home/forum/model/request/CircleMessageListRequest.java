package com.ralnolor.home.forum.model.request;

import com.d.a.k.f_2;
import com.ralnolor.home.forum.model.api.CircleMessageListModel;
import com.ralnolor.home.forum.model.bean.CircleMessageListBean;
import com.ralnolor.home.forum.ui.view.entity.CircleMessageListEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for the circle message list; createModel pairs the f_2<String> parameters with
 * CircleMessageListModel.
 */
public class CircleMessageListRequest extends EntityCache<f_2<String>, CircleMessageListEntity, CircleMessageListBean> {

    @Override
    protected BaseRequest<CircleMessageListEntity, CircleMessageListBean, f_2<String>> createModel() {
        return new CircleMessageListModel();
    }
}
