/*
 * Gives each typed cache two ways to get an entity: load hands a request to the model that a
 * subclass builds in createModel, while loadFromCache reads a stored entity by key on an IO thread
 * and hands it back on the main thread. putCache and getCache wrap the default disk store from
 * CacheFactory, keyed by string, and an empty or null key stores or reads nothing. On the cache
 * path a missing or unreadable entry reaches the callback as null.
 */
package com.ralnolor.home.model.cache;

import android.text.TextUtils;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.lzy.okgo.request.base.Request;
import com.ralnolor.home.application.BaseApplication;
import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.base.BaseModel;
import com.ralnolor.home.model.bean.LBaseBean;
import com.ralnolor.home.model.cache2.CacheFactory;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.log.LogTrace;
import com.ralnolor.home.log.Logger;
import com.ralnolor.home.thirdparty.analytics.Analytics;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

public abstract class EntityCache<R extends Request, E extends LBaseEntity, B extends LBaseBean> extends BaseModel {

    /**
     * Called once per load, so each network load uses the model returned at that moment.
     */
    protected abstract BaseRequest<E, B, R> createModel();

    public void load(R request, BaseCallback<E> callback) {
        createModel().enqueueRequest(request, callback);
    }

    public void loadFromCache(final String key, final Request request, final BaseCallback<E> callback) {
        Observable.create(new ObservableOnSubscribe<E>() {
            @Override
            public void subscribe(ObservableEmitter<E> e) {
                E entity = getCache(key);
                if (entity == null) {
                    e.onError(new Throwable("no cache"));
                    return;
                }
                e.onNext(entity);
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new Consumer<E>() {
                    @Override
                    public void accept(E result) throws Exception {
                        callback.onResult(result);
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error, including the no-cache case, reaches the caller as a null
                        // result rather than an exception.
                        callback.onResult(null);
                    }
                }
        );
    }

    public void putCache(String key, E value, int time) {
        if (!TextUtils.isEmpty(key)) {
            CacheFactory.obtainDefault(BaseApplication.instance).put(key, value, time);
        }
    }

    public void putCache(String key, E value) {
        // Passes a time of -1 through unchanged to the store.
        putCache(key, value, -1);
    }

    @SuppressWarnings("unchecked")
    protected E getCache(String key) {
        E value = null;
        if (TextUtils.isEmpty(key)) {
            Logger.error("getCache fail no key");
            return null;
        }
        try {
            // A read failure is sent to analytics with the key and leaves value null, so the
            // caller sees it as a miss.
            value = (E) CacheFactory.obtainDefault(BaseApplication.instance).get(key);
        } catch (Exception e) {
            Analytics.trackEvent(LApplication.instance, LogTrace.callerMessage(e.toString() + " " + key));
        }
        return value;
    }

}
