package com.ralnolor.home.callback;

/**
 * 类描述：结果回调，成功时带结果，失败时带错误码和信息。
 * The same callback as {@link com.ralnolor.home.ui.callback.ResultCallback}: its onResult is the
 * success path.
 */
public interface ResultCallback<T> extends com.ralnolor.home.ui.callback.ResultCallback<T> {

    void onSuccess(T result);

    void onError(int code, String msg);

    /**
     * Same as {@link #onSuccess(Object)}.
     */
    @Override
    default void onResult(T result) {
        onSuccess(result);
    }
}
