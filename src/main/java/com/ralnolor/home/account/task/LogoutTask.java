/*
 * Sends the logout request for the current user and announces the change. logout() does nothing
 * when no one is logged in; otherwise it runs the task with a plain BaseCallback, with
 * AccountSwitcher as the model, and posts a UserInfoChangedEvent carrying null.
 */
package com.ralnolor.home.account.task;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.model.bean.AccountBean;
import com.ralnolor.home.account.model.loader.AccountSwitcher;
import com.ralnolor.home.account.model.request.LogoutRequest;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.view.entity.AccountEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.support.bus.event.UserInfoChangedEvent;
import com.ralnolor.home.task.BaseTask;

import org.greenrobot.eventbus.EventBus;

public class LogoutTask extends BaseTask<AccountBean, AccountEntity, PostRequest<String>>{

    public LogoutTask(PostRequest<String> request, BaseCallback<AccountEntity> baseCallback) {
        super(request, baseCallback);
    }

    @Override
    protected Class getBeanClass() {
        return AccountBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new AccountSwitcher();
    }

    @Override
    protected String getCacheKey(Request request) {
        return null;
    }

    public static void logout() {

        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }

        LogoutTask task = new LogoutTask(LogoutRequest.logout("logout", UserManager.getInstance().getUser()), new BaseCallback<AccountEntity>());

        // The event is posted right after execute returns, not from a callback, so subscribers
        // hear of the logout regardless of the request's outcome.
        task.execute();
        EventBus.getDefault().post(new UserInfoChangedEvent(null));
    }
}
