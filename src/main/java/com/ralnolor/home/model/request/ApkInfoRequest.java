/*
 * Describes the update-check call. getBeanClass names the bean the reply parses into, and
 * requestUpgrade builds the GET request with the client id, version text and check type.
 */
package com.ralnolor.home.model.request;

import com.ralnolor.home.common.config.AppConfig;
import com.ralnolor.home.model.bean.ApkInfoBean;
import com.ralnolor.home.ui.view.entity.ApkInfoEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查更新请求
 */
public class ApkInfoRequest extends BaseRequest<ApkInfoEntity, ApkInfoBean, com.lzy.okgo.request.GetRequest<String>> {

    /**
     * {@inheritDoc}
     */
    @Override
    protected Class<ApkInfoBean> getBeanClass() {
        return ApkInfoBean.class;
    }

    public static com.lzy.okgo.request.GetRequest<String> requestUpgrade(int type) {
        // No base parameters, sign parameters, "sn" or tag are added, unlike the other requests.
        Map<String, String> params = new HashMap<>();
        params.put("src", AppConfig.clientId);
        params.put("v", AppConfig.versionCodeText);
        params.put("type", String.valueOf(type));
        return com.lzy.okgo.OkGo.<String>get("https://gw.api.vendor.example/app/v1/device/upgrade.htm").params(params, new boolean[0]);
    }
}
