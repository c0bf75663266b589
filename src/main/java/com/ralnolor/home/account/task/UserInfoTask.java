package com.ralnolor.home.account.task;

import com.d.a.k.a.e_2;
import com.d.a.k.f_2;
import com.ralnolor.home.account.model.bean.UserInfoResponseBean;
import com.ralnolor.home.account.model.loader.UserInfoLoader;
import com.ralnolor.home.account.ui.view.entity.UserInfoResponseEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.task.BaseTask;

public class UserInfoTask extends BaseTask<UserInfoResponseBean, UserInfoResponseEntity, f_2<String>>{

    public UserInfoTask(f_2<String> params, BaseCallback<UserInfoResponseEntity> baseCallback) {
        super(params, baseCallback);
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
    protected String getCacheKey(e_2 callback) {
        return "key_user_info";
    }

}
