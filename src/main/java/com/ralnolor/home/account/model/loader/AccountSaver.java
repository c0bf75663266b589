package com.ralnolor.home.account.model.loader;

import android.text.TextUtils;

import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.model.bean.AccountBean;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.model.request.RefreshTokenRequest;
import com.ralnolor.home.account.ui.view.entity.AccountEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

/**
 * Refreshes the token (token/refresh.htm) for RefreshTokenTask and keeps the new token: an accepted
 * refresh stores the returned token in the current user before the task's callback runs.
 */
public class AccountSaver extends EntityCache<PostRequest<String>, AccountEntity, AccountBean> {

    @Override
    protected BaseRequest<AccountEntity, AccountBean, PostRequest<String>> createModel() {
        return new RefreshTokenRequest();
    }

    @Override
    public void load(PostRequest<String> requestParams, final BaseCallback<AccountEntity> callback) {
        super.load(requestParams, new BaseCallback<AccountEntity>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onNext(AccountEntity accountEntity) {
                // Only status 1 carries a valid token; a refused refresh is left to the task.
                if (accountEntity != null && accountEntity.get_status() == 1
                        && !TextUtils.isEmpty(accountEntity.getToken())
                        && UserManager.getInstance().isLoggedIn()) {
                    UserManager.getInstance().getUser().setToken(accountEntity.getToken());
                    UserManager.getInstance().saveUser();
                }
                callback.onNext(accountEntity);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}
