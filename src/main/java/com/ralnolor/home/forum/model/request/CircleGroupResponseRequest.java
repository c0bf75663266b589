package com.ralnolor.home.forum.model.request;

import com.d.a.k.b_2;
import com.ralnolor.home.forum.model.api.CircleGroupModel;
import com.ralnolor.home.forum.model.bean.CircleGroupResponseBean;
import com.ralnolor.home.forum.ui.view.entity.CircleGroupResponseEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for circle group responses; createModel supplies CircleGroupModel with matching entity,
 * bean and b_2<String> types.
 */
public class CircleGroupResponseRequest
        extends EntityCache<b_2<String>, CircleGroupResponseEntity, CircleGroupResponseBean> {

    @Override
    protected BaseRequest<CircleGroupResponseEntity, CircleGroupResponseBean, b_2<String>> createModel() {
        return new CircleGroupModel();
    }
}
