/*
 * Builds the signed session GET request for this device, whose reply parses into SessionBean.
 */
package com.ralnolor.home.model.request;

import com.ralnolor.home.account.model.bean.SessionBean;
import com.ralnolor.home.account.ui.view.entity.SessionEntity;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.util.SignUtil;

import java.util.HashMap;
import java.util.Map;

public class SessionRequest extends BaseRequest<SessionEntity, SessionBean, com.lzy.okgo.request.GetRequest<String>> {
    public static com.lzy.okgo.request.GetRequest<String> requestSession() {
        Map<String, String> params = new HashMap<>();
        // The base and sign parameters are added before devid, and the signature covers all of
        // them.
        addBaseParams(params);
        addSignParams(params, "https://gw.api.vendor.example/app/v1/device/session.htm");
        // devid takes VersionInfo.devid, and it is put before the sign is built.
        params.put("devid", VersionInfo.devid);

        final String sign = SignUtil.buildSignSource(params);
        // Here "sn" is attached before the map, the reverse of the other signed requests. The
        // signature was already computed from the full map, so its value does not depend on that
        // order. No tag is set.
        return com.lzy.okgo.OkGo.<String>get("https://gw.api.vendor.example/app/v1/device/session.htm").params("sn", sign, new boolean[0]).params(params, new boolean[0]);
    }

    @Override
    protected Class<SessionBean> getBeanClass() {
        return SessionBean.class;
    }
}
