/*
 * Binds a WeChat account in two chained network steps: a session is fetched first, its sid and
 * ekey are stored in SecurePrefs, and only then is the bind request sent with that session and the
 * WeChat user info. Both steps report to the one ResultCallback given at construction, which
 * receives either the AccountEntity or the first error code and message. clear() nulls the
 * callback and context, and the public callback is null-checked before each use, so bind results
 * arriving after clear() are dropped.
 */
package com.ralnolor.home.account.bind;

import android.content.Context;

import com.ralnolor.home.account.model.bean.WxUserInfo;
import com.ralnolor.home.account.model.request.WxBindRequest;
import com.ralnolor.home.account.task.BindAccountTask;
import com.ralnolor.home.account.ui.view.entity.AccountEntity;
import com.ralnolor.home.account.ui.view.entity.SessionEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.cache2.SecurePrefs;
import com.ralnolor.home.model.request.SessionRequest;
import com.ralnolor.home.task.SessionTask;
import com.ralnolor.home.log.Logger;

public class WxBindManager {

    /**
     * Two-method result interface, used both for the public outcome (AccountEntity) and internally
     * for the session step (SessionEntity).
     */
    public interface ResultCallback<T> {
        void onSuccess(T data);

        void onError(int error, String msg);
    }

    private ResultCallback<AccountEntity> callback;
    private Context context;

    public WxBindManager(Context context, ResultCallback<AccountEntity> callback) {
        this.callback = callback;
        this.context = context;
    }

    public void bind(final WxUserInfo info) {
        // Session errors go straight to the public callback; success chains into bindAccount with
        // the same WxUserInfo.
        fetchSession(new ResultCallback<SessionEntity>() {
            @Override
            public void onSuccess(SessionEntity sessionEntity) {
                bindAccount(sessionEntity, info);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (null != callback) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * The parameter shadows the callback field, so calls in this method reach the session-step
     * callback passed by bind, not the public one, and they are not null-checked.
     */
    private void fetchSession(final ResultCallback<SessionEntity> callback) {

        SessionTask sessionTask = new SessionTask(SessionRequest.requestSession(), new BaseCallback<SessionEntity>() {
            @Override
            public void onNext(SessionEntity sessionEntity) {
                super.onNext(sessionEntity);
                // The sid and ekey are persisted before the callback runs, so they stay stored
                // even if the bind step later fails.
                SecurePrefs.get(context).put("SessionEntity.sid", sessionEntity.getSid());
                SecurePrefs.get(context).put("SessionEntity.ekey", sessionEntity.getEkey());
                callback.onSuccess(sessionEntity);
            }

            @Override
            public void onFailure(int code, String error) {
                super.onFailure(code, error);
                callback.onError(code, error);
            }
        });

        sessionTask.execute();
    }

    private void bindAccount(SessionEntity sessionEntity, WxUserInfo info) {
        // A null session or info is only logged; the method returns without calling onSuccess or
        // onError, so the caller gets no result in that case.
        if (info == null || sessionEntity == null) {
            Logger.error("bind error");
            return;
        }

        // The request is built with the fixed tag "bind_tag" and the freshly fetched session,
        // whose sid and ekey go into the URL and the body signing.
        BindAccountTask task = new BindAccountTask(WxBindRequest.bindWx("bind_tag", sessionEntity, info), new BaseCallback<AccountEntity>() {

            @Override
            public void onNext(AccountEntity accountEntity) {
                super.onNext(accountEntity);

                if (null != callback) {
                    callback.onSuccess(accountEntity);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                super.onFailure(code, error);
                if (null != callback) {
                    callback.onError(code, error);
                }
            }
        });
        task.execute();
    }

    /**
     * Afterwards bind results are no longer delivered, because both places that use the public
     * callback check it for null.
     */
    public void clear() {
        callback = null;
        context = null;
    }
}
