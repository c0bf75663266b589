/*
 * Plugs the WeChat binding request into EntityCache, typed to send a PostRequest<String>, parse an
 * AccountBean and yield an AccountEntity.
 */
package com.ralnolor.home.account.model.loader;

import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.model.bean.AccountBean;
import com.ralnolor.home.account.model.request.WxBindRequest;
import com.ralnolor.home.account.ui.view.entity.AccountEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Fetches the account of a WeChat binding (oauth/bind.htm) for BindAccountTask.
 */
public class AccountFetcher extends EntityCache<PostRequest<String>, AccountEntity, AccountBean> {

    @Override
    protected BaseRequest<AccountEntity, AccountBean, PostRequest<String>> createModel() {
        // A new WxBindRequest is made on each call, so no request state carries over between
        // calls.
        return new WxBindRequest();
    }
}
