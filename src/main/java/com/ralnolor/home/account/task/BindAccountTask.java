/*
 * Runs a bind request as a BaseTask: the reply is parsed into AccountBean, AccountFetcher serves
 * as the model, no cache key is returned, and the callback receives an AccountEntity.
 */
package com.ralnolor.home.account.task;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.model.bean.AccountBean;
import com.ralnolor.home.account.model.loader.AccountFetcher;
import com.ralnolor.home.account.ui.view.entity.AccountEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.task.BaseTask;

public class BindAccountTask extends BaseTask<AccountBean, AccountEntity, PostRequest<String>>{

    public BindAccountTask(PostRequest<String> request, BaseCallback<AccountEntity> baseCallback) {
        super(request, baseCallback);
    }

    @Override
    protected Class getBeanClass() {
        return AccountBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new AccountFetcher();
    }

    @Override
    protected String getCacheKey(Request request) {
        return null;
    }
}
