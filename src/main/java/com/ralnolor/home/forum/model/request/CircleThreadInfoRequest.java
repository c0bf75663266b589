/*
 * Supplies EntityCache with the model for a circle thread's info, fetched as a GET request, so the
 * inherited cache can turn a CircleThreadInfoBean into a CircleThreadInfoEntity without extra code
 * here.
 */
package com.ralnolor.home.forum.model.request;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.forum.model.api.CircleThreadInfoModel;
import com.ralnolor.home.forum.model.bean.CircleThreadInfoBean;
import com.ralnolor.home.forum.ui.view.entity.CircleThreadInfoEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for circle thread info; the entity, bean and GetRequest<String> types must match
 * CircleThreadInfoModel's.
 */
public class CircleThreadInfoRequest extends EntityCache<GetRequest<String>, CircleThreadInfoEntity, CircleThreadInfoBean> {

    @Override
    protected BaseRequest<CircleThreadInfoEntity, CircleThreadInfoBean, GetRequest<String>> createModel() {
        // Each call returns a new model, so changing the generic types above also means changing
        // CircleThreadInfoModel.
        return new CircleThreadInfoModel();
    }
}
