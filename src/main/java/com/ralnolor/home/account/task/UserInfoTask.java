/*
 * Runs the user-info request: the reply is parsed into UserInfoResponseBean and handled by
 * UserInfoLoader. It returns the fixed cache key "key_user_info", so every user-info result shares
 * one key whatever the request.
 */
package com.ralnolor.home.account.task;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.model.bean.UserInfoResponseBean;
import com.ralnolor.home.account.model.loader.UserInfoLoader;
import com.ralnolor.home.account.ui.view.entity.UserInfoResponseEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.task.BaseTask;

public class UserInfoTask extends BaseTask<UserInfoResponseBean, UserInfoResponseEntity, PostRequest<String>>{

    public UserInfoTask(PostRequest<String> request, BaseCallback<UserInfoResponseEntity> baseCallback) {
        super(request, baseCallback);
    }

    @Override
    protected Class getBeanClass() {
        return UserInfoResponseBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new UserInfoLoader();
    }

    @Override
    protected String getCacheKey(Request request) {
        return "key_user_info";
    }

}
