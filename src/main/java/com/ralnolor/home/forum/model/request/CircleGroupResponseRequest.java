/*
 * Gives EntityCache the model for circle group lookups, which are sent as okgo GET requests; all
 * loading and caching behaviour is inherited, and this subclass only picks the model.
 */
package com.ralnolor.home.forum.model.request;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.forum.model.api.CircleGroupModel;
import com.ralnolor.home.forum.model.bean.CircleGroupResponseBean;
import com.ralnolor.home.forum.ui.view.entity.CircleGroupResponseEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for circle group responses; createModel supplies CircleGroupModel with matching entity,
 * bean and GetRequest<String> types.
 */
public class CircleGroupResponseRequest
        extends EntityCache<GetRequest<String>, CircleGroupResponseEntity, CircleGroupResponseBean> {

    @Override
    protected BaseRequest<CircleGroupResponseEntity, CircleGroupResponseBean, GetRequest<String>> createModel() {
        // Returns a fresh CircleGroupModel on every call rather than a shared instance.
        return new CircleGroupModel();
    }
}
