/*
 * Provides EntityCache with ThreadGroupInfoModel so that thread group info fetched by GET is
 * turned from a ThreadGroupInfoBean into a ThreadGroupInfoEntity, with no cache behaviour changed
 * here.
 */
package com.ralnolor.home.forum.model.request;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.forum.model.api.ThreadGroupInfoModel;
import com.ralnolor.home.forum.model.bean.ThreadGroupInfoBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadGroupInfoEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Cache for thread group info; the entity, bean and GetRequest<String> types must match
 * ThreadGroupInfoModel's.
 */
public class ThreadGroupInfoRequest extends EntityCache<GetRequest<String>, ThreadGroupInfoEntity, ThreadGroupInfoBean> {

    @Override
    protected BaseRequest<ThreadGroupInfoEntity, ThreadGroupInfoBean, GetRequest<String>> createModel() {
        // A new ThreadGroupInfoModel is built on each call rather than kept in a field.
        return new ThreadGroupInfoModel();
    }
}
