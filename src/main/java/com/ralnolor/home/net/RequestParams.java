/*
 * Reads one URL parameter from an OkGo request, returning null for a null request or an empty key
 * before the request is queried.
 */
package com.ralnolor.home.net;

import android.text.TextUtils;

import com.lzy.okgo.request.base.Request;

/**
 * 读取请求中的参数
 */
public class RequestParams {

    /**
     * 请求的参数值（url参数），没有时为null
     */
    public static String getParam(String key, Request request) {
        if (request == null || TextUtils.isEmpty(key)) {
            return null;
        }
        return request.getUrlParam(key);
    }
}
