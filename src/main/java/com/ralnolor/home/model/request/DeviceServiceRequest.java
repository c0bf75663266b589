/*
 * Builds the signed device-service GET request, whose reply parses into DeviceServiceResponseBean.
 */
package com.ralnolor.home.model.request;

import com.ralnolor.home.application.BaseApplication;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.helper.DeviceInfoCollector;
import com.ralnolor.home.model.bean.DeviceServiceResponseBean;
import com.ralnolor.home.ui.view.entity.DeviceServiceResponseEntity;

import java.util.HashMap;
import java.util.Map;

public class DeviceServiceRequest extends BaseRequest<DeviceServiceResponseEntity, DeviceServiceResponseBean, com.lzy.okgo.request.GetRequest<String>> {
    @Override
    protected Class<DeviceServiceResponseBean> getBeanClass() {
        return DeviceServiceResponseBean.class;
    }


    public static com.lzy.okgo.request.GetRequest<String> requestDeviceService(Object tag) {
        Map<String, String> params = new HashMap<>();
        // The base and sign parameters go in first. The device info follows them so that the
        // signature below covers it.
        addBaseParams(params);
        addSignParams(params, "https://gw.api.vendor.example/app/v2/device/service.htm");
        // Sends the collector's DeviceInfoBean as the JSON text produced by its toString.
        params.put("info", DeviceInfoCollector.getInstance(BaseApplication.instance).getDeviceInfo().toString());
        final String sign = SignUtil.buildSignSource(params);
        // "sn" is attached after the map, so it is not part of the signed parameters. The tag lets
        // callers cancel the request through OkGo.
        return com.lzy.okgo.OkGo.<String>get("https://gw.api.vendor.example/app/v2/device/service.htm").tag(tag).params(params, new boolean[0]).params("sn", sign, new boolean[0]);
    }
}
