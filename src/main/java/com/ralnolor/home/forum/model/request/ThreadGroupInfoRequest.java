package com.ralnolor.home.forum.model.request;

import com.d.a.k.b_2;
import com.ralnolor.home.forum.model.api.ThreadGroupInfoModel;
import com.ralnolor.home.forum.model.bean.ThreadGroupInfoBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadGroupInfoEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for thread group info; the entity, bean and b_2<String> types must match
 * ThreadGroupInfoModel's.
 */
public class ThreadGroupInfoRequest extends EntityCache<b_2<String>, ThreadGroupInfoEntity, ThreadGroupInfoBean> {

    @Override
    protected BaseRequest<ThreadGroupInfoEntity, ThreadGroupInfoBean, b_2<String>> createModel() {
        return new ThreadGroupInfoModel();
    }
}
