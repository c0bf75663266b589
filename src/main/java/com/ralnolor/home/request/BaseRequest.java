package com.ralnolor.home.request;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.ralnolor.home.callback.ResultCallback;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.model.bean.LBaseBean;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.net.RequestParams;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * 请求任务的基类：按ItemData的缓存方式读缓存和/或发请求，把结果交给调用方的回调。
 * <ul>
 * <li>cacheMode 0 (default, also without ItemData): network only.</li>
 * <li>cacheMode 1: cache only; a cached entity goes to onError(E), a miss to onFailure.</li>
 * <li>cacheMode 2: the cached entity (if any) goes to onError(E), then the network request.</li>
 * </ul>
 * Network: onStart, then the entity is stored under getCacheKey (when not null), passed to the
 * saveAndNotify/loadData hook and, once the hook reports success, to onNext(E); a failed request
 * or hook goes to onFailure(code, msg). After cancel() no callback is delivered.
 * Also named task.BaseTask and base.BaseRequest (subclasses that add nothing).
 */
public abstract class BaseRequest<B extends LBaseBean, E extends LBaseEntity, R extends Request> {
    protected R request;
    protected ItemData itemData;
    protected BaseCallback<E> callback;
    private volatile boolean cancelled;

    public BaseRequest(R request, BaseCallback<E> callback) {
        this(request, null, callback);
    }

    public BaseRequest(R request, ItemData itemData, BaseCallback<E> callback) {
        this.request = request;
        this.itemData = itemData;
        this.callback = callback;
    }

    /**
     * 数据Bean的类型
     */
    protected abstract Class getBeanClass();

    /**
     * 读缓存和发请求的模型
     */
    protected abstract EntityCache createModel();

    /**
     * 缓存的key；null表示不缓存
     */
    protected abstract String getCacheKey(Request request);

    public void execute() {
        cancelled = false;
        int cacheMode = itemData == null ? ItemData.CACHE_NONE : itemData.getCacheMode();
        if (cacheMode == ItemData.CACHE_ONLY || cacheMode == ItemData.CACHE_THEN_NETWORK) {
            loadCache(cacheMode == ItemData.CACHE_THEN_NETWORK);
        } else {
            loadNetwork();
        }
    }

    /**
     * Same as {@link #execute()}.
     */
    public void start() {
        execute();
    }

    /**
     * 取消：不再回调，并取消该tag下的网络请求
     */
    public void cancel() {
        cancelled = true;
        if (request != null && request.getTag() != null) {
            OkGo.getInstance().cancelTag(request.getTag());
        }
    }

    /**
     * Same as {@link #cancel()}.
     */
    public void cancelRequest() {
        cancel();
    }

    @SuppressWarnings("unchecked")
    private void loadCache(final boolean thenNetwork) {
        // EntityCache.loadFromCache reports through onResult, its overrides through onError or
        // onDataChanged: all three reach onError(E) here.
        createModel().loadFromCache(getCacheKey(request), request, new BaseCallback<E>() {
            @Override
            public void onError(E entity) {
                if (cancelled) {
                    return;
                }
                if (entity != null) {
                    if (callback != null) {
                        callback.onError(entity);
                    }
                } else if (!thenNetwork && callback != null) {
                    callback.onFailure(-1, "no cache");
                }
                if (thenNetwork) {
                    loadNetwork();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void loadNetwork() {
        final EntityCache model = createModel();
        model.load(request, new BaseCallback<E>() {
            @Override
            public void onStart() {
                if (!cancelled && callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onNext(final E entity) {
                if (cancelled) {
                    return;
                }
                if (entity == null) {
                    if (callback != null) {
                        callback.onFailure(-1, "no data");
                    }
                    return;
                }
                String key = getCacheKey(request);
                if (!TextUtils.isEmpty(key)) {
                    model.putCache(key, entity);
                }
                saveAndNotify(entity, request, new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        if (!cancelled && callback != null) {
                            callback.onNext(entity);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (!cancelled && callback != null) {
                            callback.onFailure(code, msg);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!cancelled && callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 收到网络数据后的处理（如写数据库），完成后调用resultCallback。默认交给loadData。
     */
    protected void saveAndNotify(E data, Request request, ResultCallback resultCallback) {
        loadData(data, request, resultCallback);
    }

    /**
     * Same hook as {@link #saveAndNotify}; by default reports success at once.
     */
    protected void loadData(E data, Request request, ResultCallback resultCallback) {
        resultCallback.onSuccess(true);
    }

    /**
     * 请求中的参数值
     */
    public static String getParam(String key, Request request) {
        return RequestParams.getParam(key, request);
    }
}
