package com.ralnolor.home.model;

/**
 * 请求回调。
 * onStart before a request, onNext with the entity from the network, onFailure with the HTTP code
 * and message; a cached entity arrives through onError(E). The cache layer also names that
 * delivery onResult or onDataChanged: both forward to onError(E) unless overridden.
 */
public class BaseCallback<E> {

    public void onStart() {
    }

    public void onNext(E entity) {
    }

    public void onFailure(int code, String msg) {
    }

    /**
     * 缓存数据（或出错时带回的数据）
     */
    public void onError(E entity) {
    }

    public void onResult(E entity) {
        onError(entity);
    }

    public void onDataChanged(E entity) {
        onError(entity);
    }
}
