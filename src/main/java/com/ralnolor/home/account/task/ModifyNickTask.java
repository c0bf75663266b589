package com.ralnolor.home.account.task;

import com.d.a.k.a.e_2;
import com.d.a.k.f_2;
import com.ralnolor.home.account.model.bean.ModifyNickResponseBean;
import com.ralnolor.home.account.model.loader.ModifyNickLoader;
import com.ralnolor.home.account.ui.view.entity.ModifyNickResponseEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.task.BaseTask;

public class ModifyNickTask extends BaseTask<ModifyNickResponseBean, ModifyNickResponseEntity, f_2<String>>{

    public ModifyNickTask(f_2<String> params, BaseCallback<ModifyNickResponseEntity> baseCallback) {
        super(params, baseCallback);
    }

    @Override
    protected Class getBeanClass() {
        return ModifyNickResponseBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new ModifyNickLoader();
    }

    @Override
    protected String getCacheKey(e_2 callback) {
        return null;
    }
}
