/*
 * Generic callback that receives one result of type T through onResult.
 */
package com.ralnolor.home.ui.callback;

/**
 * 类描述：结果回调
 */

public interface ResultCallback<T> {
    void onResult(T result);
}
