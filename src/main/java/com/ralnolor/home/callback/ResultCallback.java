/*
 * Generic over the result type, so one listener shape serves any kind of request outcome.
 */
package com.ralnolor.home.callback;

/**
 * 类描述：结果回调，成功时带结果，失败时带错误码和信息。
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(int code, String msg);
}
