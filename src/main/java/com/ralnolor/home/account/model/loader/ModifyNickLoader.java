package com.ralnolor.home.account.model.loader;

import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.model.bean.ModifyNickResponseBean;
import com.ralnolor.home.account.model.request.ModifyNickRequest;
import com.ralnolor.home.account.ui.view.entity.ModifyNickResponseEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Sends a new nickname (user/nickname.htm) for ModifyNickTask.
 */
public class ModifyNickLoader extends EntityCache<PostRequest<String>, ModifyNickResponseEntity, ModifyNickResponseBean> {

    @Override
    protected BaseRequest<ModifyNickResponseEntity, ModifyNickResponseBean, PostRequest<String>> createModel() {
        return new ModifyNickRequest();
    }
}
