package com.ralnolor.home.account.model.loader;

import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.model.bean.AccountBean;
import com.ralnolor.home.account.model.request.LogoutRequest;
import com.ralnolor.home.account.ui.view.entity.AccountEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Sends the logout (user/logout.htm) for LogoutTask; UserManager resets the user when LogoutTask posts the event.
 */
public class AccountSwitcher extends EntityCache<PostRequest<String>, AccountEntity, AccountBean> {

    @Override
    protected BaseRequest<AccountEntity, AccountBean, PostRequest<String>> createModel() {
        return new LogoutRequest();
    }
}
