package com.ralnolor.home.account.task;

import com.d.a.k.a.e_2;
import com.d.a.k.b_2;
import com.ralnolor.home.account.model.bean.MessageNewInfoResponseBean;
import com.ralnolor.home.account.model.loader.MessageNewInfoLoader;
import com.ralnolor.home.account.ui.view.entity.MessageNewInfoResponseEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.task.BaseTask;

public class NewMessageInfoTask extends BaseTask<MessageNewInfoResponseBean, MessageNewInfoResponseEntity, b_2<String>>{

    public NewMessageInfoTask(b_2<String> params, BaseCallback<MessageNewInfoResponseEntity> baseCallback) {
        super(params, baseCallback);
    }

    @Override
    protected Class getBeanClass() {
        return MessageNewInfoResponseBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new MessageNewInfoLoader();
    }

    @Override
    protected String getCacheKey(e_2 callback) {
        return null;
    }
}
