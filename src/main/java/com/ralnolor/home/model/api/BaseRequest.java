/*
 * Sends an OkGo request and turns its JSON reply into an entity. The body's "data" string is
 * parsed into the subclass's Bean class, "info" and "status" are copied onto the bean, and
 * bean.toEntity() goes to onNext. Parse failures and transport errors both end in onFailure with
 * the response's HTTP code. The static helpers write client and signing parameters into a caller's
 * map.
 */
package com.ralnolor.home.model.api;

import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.common.config.AppConfig;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.DateUtil;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.util.StatusBarHelper;
import com.ralnolor.home.log.Logger;
import com.ralnolor.home.model.bean.LBaseBean;
import com.ralnolor.home.support.json.JsonUtils;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.util.Map;

import org.json.JSONObject;

/**
 * Base for requests whose JSON reply wraps a data object with status and info. Subclasses name the
 * Bean class that data is parsed into. Also named model.request.BaseRequest (a subclass that adds
 * nothing), which the device/session/upgrade requests extend.
 */
public abstract class BaseRequest<E extends LBaseEntity, B extends LBaseBean, R extends com.lzy.okgo.request.base.Request> {
    /**
     * 请求结果处理成Bean
     */
    protected abstract Class<B> getBeanClass();

    /**
     * 请求Bean
     */
    public void enqueueRequest(final R request, final BaseCallback<E> callback) {
        // Called before any null check, so callback must not be null.
        callback.onStart();
        com.lzy.okgo.callback.StringCallback requestCallback = new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                // Any exception here, including a null bean from parsing or a failing toEntity, is
                // caught and reported as onFailure with the code of the otherwise successful
                // response.
                try {
                    JSONObject object = new JSONObject(response.body());
                    B bean = JsonUtils.parseBean(object.optString("data"), getBeanClass());
                    bean.set_info(object.optString("info"));
                    bean.set_status(object.optInt("status"));

                    if (callback != null) {
                        callback.onNext((E) bean.toEntity());
                    }
                } catch (Exception e) {
                    Logger.error("response error api:" + request.getUrl());
                    if (callback != null) {
                        callback.onFailure(response.code(), e.getMessage());
                    }
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // OkGo's own error handling runs first, then the caller is told.
                super.onError(response);
                if (callback != null) {
                    Throwable throwable = response.getException();
                    // With no exception attached, the message falls back to "error".
                    String msg = throwable == null ? "error" : throwable.getMessage();
                    callback.onFailure(response.code(), msg);
                }
            }
        };
        // The header is set before execute so it goes out with this request.
        request.headers("User-Agent", StatusBarHelper.buildUserAgent());
        request.execute(requestCallback);
    }

    /**
     * A null map is skipped; existing "src" and "v" entries are overwritten.
     */
    public static void addBaseParams(Map<String, String> params) {
        if (params != null) {
            params.put("src", AppConfig.clientId);
            params.put("v", AppConfig.versionCodeText);
        }
    }

    /**
     * 添加签名参数：时间戳、设备标识和由接口路径生成的nonce
     */
    public static void addSignParams(final Map<String, String> params, String api) {
        if (params != null) {
            final long timestamp = DateUtil.nowSeconds();
            final String deviceId = SignUtil.buildDeviceId();
            // The nonce hashes the api's path with the same device id and timestamp written below,
            // so all three entries must be sent together.
            final String nonce = SignUtil.hashSegments(UrlBuilder.pathOf(api), deviceId, timestamp);
            params.put("timestamp", timestamp + "");
            params.put("di", deviceId + "");
            params.put("nonce", nonce);
        }
    }
}
