/*
 * Renews the logged-in user's token with two chained requests: a session is fetched, then a
 * RefreshTokenTask is sent with that session and the current user, with AccountSaver as its model.
 * When the refresh reply has a status other than 1, the user's token is blanked and a
 * UserInfoChangedEvent carrying that user is posted. A failure at either step goes only to the
 * base callback.
 */
package com.ralnolor.home.account.task;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.model.bean.AccountBean;
import com.ralnolor.home.account.model.loader.AccountSaver;
import com.ralnolor.home.account.model.request.RefreshTokenRequest;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.view.entity.AccountEntity;
import com.ralnolor.home.account.ui.view.entity.SessionEntity;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.model.request.SessionRequest;
import com.ralnolor.home.support.bus.event.UserInfoChangedEvent;
import com.ralnolor.home.task.BaseTask;
import com.ralnolor.home.task.SessionTask;

import org.greenrobot.eventbus.EventBus;

public class RefreshTokenTask extends BaseTask<AccountBean, AccountEntity, PostRequest<String>>{

    public RefreshTokenTask(PostRequest<String> request, BaseCallback<AccountEntity> baseCallback) {
        super(request, baseCallback);
    }

    @Override
    protected Class getBeanClass() {
        return AccountBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new AccountSaver();
    }

    @Override
    protected String getCacheKey(Request request) {
        return null;
    }

    public static void refreshToken() {
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }

        // The refresh is built inside onNext because RefreshTokenRequest needs the new session's
        // sid and ekey.
        SessionTask sessionTask = new SessionTask(SessionRequest.requestSession(), new BaseCallback<SessionEntity>() {

            @Override
            public void onNext(SessionEntity sessionEntity) {
                super.onNext(sessionEntity);

                // The session callback object itself serves as the request tag.
                RefreshTokenTask task = new RefreshTokenTask(RefreshTokenRequest.refreshToken(this, sessionEntity,
                        UserManager.getInstance().getUser()), new BaseCallback<AccountEntity>() {

                    @Override
                    public void onNext(AccountEntity accountEntity) {
                        super.onNext(accountEntity);

                        // Only a status other than 1 is handled here; with status 1 nothing
                        // further happens in this callback.
                        if (accountEntity.get_status() != 1) {
                            UserEntity userEntity = UserManager.getInstance().getUser();
                            // The token is cleared on the user returned by getUser, and that same
                            // object is then posted to subscribers.
                            userEntity.setToken("");
                            EventBus.getDefault().post(new UserInfoChangedEvent(userEntity));
                        }
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        super.onFailure(code, error);
                    }
                });

                task.execute();
            }

            @Override
            public void onFailure(int code, String error) {
                super.onFailure(code, error);
            }
        });

        sessionTask.execute();
    }

}
