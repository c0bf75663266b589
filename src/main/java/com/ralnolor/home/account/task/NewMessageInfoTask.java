/*
 * Runs the GET built for new-message info: the reply is parsed into MessageNewInfoResponseBean,
 * MessageNewInfoLoader serves as the model, and no cache key is returned. Being GET-typed, it
 * takes the query-only request rather than a multipart POST.
 */
package com.ralnolor.home.account.task;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.account.model.bean.MessageNewInfoResponseBean;
import com.ralnolor.home.account.model.loader.MessageNewInfoLoader;
import com.ralnolor.home.account.ui.view.entity.MessageNewInfoResponseEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.task.BaseTask;

public class NewMessageInfoTask extends BaseTask<MessageNewInfoResponseBean, MessageNewInfoResponseEntity, GetRequest<String>>{

    public NewMessageInfoTask(GetRequest<String> request, BaseCallback<MessageNewInfoResponseEntity> baseCallback) {
        super(request, baseCallback);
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
    protected String getCacheKey(Request request) {
        return null;
    }
}
