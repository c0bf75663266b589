package com.ralnolor.home.account.model.loader;

import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.model.bean.UserInfoResponseBean;
import com.ralnolor.home.account.model.request.UserInfoRequest;
import com.ralnolor.home.account.ui.view.entity.UserInfoResponseEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Loads the user's info (user/info.htm) for UserInfoTask.
 */
public class UserInfoLoader extends EntityCache<PostRequest<String>, UserInfoResponseEntity, UserInfoResponseBean> {

    @Override
    protected BaseRequest<UserInfoResponseEntity, UserInfoResponseBean, PostRequest<String>> createModel() {
        return new UserInfoRequest();
    }
}
