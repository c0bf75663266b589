package com.ralnolor.home.account.model.request;

import com.d.a.j.c_2;
import com.d.a.k.f_2;
import com.ralnolor.home.account.model.bean.AccountBean;
import com.ralnolor.home.account.ui.view.entity.AccountEntity;
import com.ralnolor.home.account.ui.view.entity.SessionEntity;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.common.config.AppConfig;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.model.request.BaseRequest;

import e.ad;

import java.util.HashMap;
import java.util.Map;

public class RefreshTokenRequest extends BaseRequest<AccountEntity, AccountBean, f_2<String>>{

    @Override
    protected Class<AccountBean> getBeanClass() {
        return AccountBean.class;
    }

    public static f_2<String> refreshToken(Object tag, SessionEntity sessionEntity, UserEntity userEntity) {
        Map<String, String> params = new HashMap<String, String>();
        //添加必须参数
        addBaseParams(params);
        addSignParams(params, "http://gw.api.example/app/v1/token/refresh.htm");

        params.put("sid", sessionEntity.getSid());
        params.put("devid", StringUtils.nullSafe((Object) VersionInfo.userAgent));

        String url = UrlBuilder.withParams("http://gw.api.example/app/v1/token/refresh.htm", params);

        String sign = buildRefreshParams(sessionEntity, userEntity, params.get("timestamp"), params.get("nonce"),
                params.get("di"));
        return com.d.a.b_2.<String>b(url)
                .a(tag)
                .b(createRefreshBody(sessionEntity, userEntity, sign));
    }

    /**
     * 创建刷新token请求的body
     */
    private static ad createRefreshBody(SessionEntity sessionEntity, UserEntity userEntity, String sn) {
        String sign = signRefreshParams(userEntity, sessionEntity, sn);
        c_2 params = new c_2();
        params.a("xs", sign, new boolean[0]);
        return com.d.a.l.b_2.a(params, false);
    }

    /**
     * 对刷新token请求的参数进行签名
     */
    private static String signRefreshParams(UserEntity userEntity, SessionEntity sessionEntity, String sn) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", userEntity.getToken());
        params.put("userid", userEntity.getUid());
        params.put("sn", sn);
        return SignUtil.signRequest(sessionEntity.getEkey(), params);
    }

    private static String buildRefreshParams(SessionEntity sessionEntity, UserEntity userEntity, String timestamp, String nonce, String di) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("src", AppConfig.clientId);
        params.put("v", AppConfig.versionCodeText);
        params.put("sid", sessionEntity.getSid());
        params.put("devid", VersionInfo.userAgent);
        params.put("userid", userEntity.getUid());
        params.put("token", userEntity.getToken());
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        params.put("di", di);
        return SignUtil.buildSignSource(params);
    }
}
