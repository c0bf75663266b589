package com.ralnolor.home.forum.model.request;

import com.d.a.k.f_2;
import com.ralnolor.home.forum.model.api.MyPostRequest;
import com.ralnolor.home.forum.model.bean.MyPostResponseBean;
import com.ralnolor.home.forum.ui.view.entity.MyPostResponseEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for the user's post list; createModel pairs the f_2<String> parameters with MyPostRequest.
 */
public class MyPostListRequest extends EntityCache<f_2<String>, MyPostResponseEntity, MyPostResponseBean> {
    @Override
    protected BaseRequest<MyPostResponseEntity, MyPostResponseBean, f_2<String>> createModel() {
        return new MyPostRequest();
    }
}
