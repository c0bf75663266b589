package com.ralnolor.home.forum.model.request;

import com.d.a.k.b_2;
import com.ralnolor.home.forum.model.api.CircleThreadInfoModel;
import com.ralnolor.home.forum.model.bean.CircleThreadInfoBean;
import com.ralnolor.home.forum.ui.view.entity.CircleThreadInfoEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for circle thread info; the entity, bean and b_2<String> types must match
 * CircleThreadInfoModel's.
 */
public class CircleThreadInfoRequest extends EntityCache<b_2<String>, CircleThreadInfoEntity, CircleThreadInfoBean> {

    @Override
    protected BaseRequest<CircleThreadInfoEntity, CircleThreadInfoBean, b_2<String>> createModel() {
        return new CircleThreadInfoModel();
    }
}
