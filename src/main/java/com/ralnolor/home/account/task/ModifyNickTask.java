/*
 * Wraps the nickname change as a BaseTask: it runs the given PostRequest, parses the reply into
 * ModifyNickResponseBean, uses ModifyNickLoader as its model and returns no cache key.
 */
package com.ralnolor.home.account.task;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.model.bean.ModifyNickResponseBean;
import com.ralnolor.home.account.model.loader.ModifyNickLoader;
import com.ralnolor.home.account.ui.view.entity.ModifyNickResponseEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.task.BaseTask;

public class ModifyNickTask extends BaseTask<ModifyNickResponseBean, ModifyNickResponseEntity, PostRequest<String>>{

    public ModifyNickTask(PostRequest<String> request, BaseCallback<ModifyNickResponseEntity> baseCallback) {
        super(request, baseCallback);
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
    protected String getCacheKey(Request request) {
        return null;
    }
}
