package com.ralnolor.home.account.model.request;

import com.d.a.j.c_2;
import com.d.a.k.f_2;
import com.ralnolor.home.account.model.bean.AccountBean;
import com.ralnolor.home.account.model.bean.WxUserInfo;
import com.ralnolor.home.account.ui.view.entity.AccountEntity;
import com.ralnolor.home.account.ui.view.entity.SessionEntity;
import com.ralnolor.home.common.config.AppConfig;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.model.request.BaseRequest;

import e.ad;

import java.util.HashMap;
import java.util.Map;

public class WxBindRequest extends BaseRequest<AccountEntity, AccountBean, f_2<String>>{

    @Override
    protected Class<AccountBean> getBeanClass() {
        return AccountBean.class;
    }

    public static f_2<String> bindWx(Object tag, SessionEntity sessionEntity, WxUserInfo info) {
        Map<String, String> params = new HashMap<String, String>();
        //添加必须参数
        addBaseParams(params);
        params.put("sid", sessionEntity.getSid());
        addSignParams(params, "http://gw.api.example/app/v1/oauth/bind.htm");
        String url = UrlBuilder.withParams("http://gw.api.example/app/v1/oauth/bind.htm", params);
        String sn = buildBindParams(sessionEntity, info, params.get("timestamp"), params.get("nonce"), params.get("di"));
        return com.d.a.b_2.<String>b(url)
                .a(tag)
                .b(createBindBody(sessionEntity, info, sn));
    }

    private static ad createBindBody(SessionEntity sessionEntity, WxUserInfo info, String sn) {
        String sign = signBindParams(info, sessionEntity, sn);
        c_2 params = new c_2();
        params.a("xs", sign, new boolean[0]);
        return com.d.a.l.b_2.a(params, false);
    }

    private static String signBindParams(WxUserInfo info, SessionEntity sessionEntity, String sn) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("devid", VersionInfo.userAgent);
        params.put("type", "wechat");
        params.put("access_token", info.getAccessToken());
        params.put("openid", info.getOpenid());
        params.put("unionid", info.getUid());
        params.put("sn", sn);
        return SignUtil.signRequest(sessionEntity.getEkey(), params);
    }

    private static String buildBindParams(SessionEntity sessionEntity, WxUserInfo info, String timestamp, String nonce, String di) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("src", AppConfig.clientId);
        params.put("v", AppConfig.versionCodeText);
        params.put("sid", sessionEntity.getSid());
        params.put("devid", VersionInfo.userAgent);
        params.put("type", "wechat");
        params.put("access_token", info.getAccessToken());
        params.put("openid", info.getOpenid());
        params.put("unionid", info.getUid());
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        params.put("di", di);
        return SignUtil.buildSignSource(params);
    }
}
