/*
 * Builds the signed multipart POST that binds a WeChat identity under an app session. The session
 * id is added before the sign parameters and so travels in the query with them. A sign source over
 * client id, version, session id, device id, the fixed type "wechat", access token, openid, union
 * id, timestamp, nonce and di becomes "sn". The body's "xs" field signs the device id, type,
 * WeChat fields and sn with the session's ekey.
 */
package com.ralnolor.home.account.model.request;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.ralnolor.home.account.model.bean.AccountBean;
import com.ralnolor.home.account.model.bean.WxUserInfo;
import com.ralnolor.home.account.ui.view.entity.AccountEntity;
import com.ralnolor.home.account.ui.view.entity.SessionEntity;
import com.ralnolor.home.common.config.AppConfig;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.model.request.BaseRequest;

import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

public class WxBindRequest extends BaseRequest<AccountEntity, AccountBean, PostRequest<String>>{

    @Override
    protected Class<AccountBean> getBeanClass() {
        return AccountBean.class;
    }

    public static PostRequest<String> bindWx(Object tag, SessionEntity sessionEntity, WxUserInfo info) {
        Map<String, String> params = new HashMap<String, String>();
        //添加必须参数
        addBaseParams(params);
        // sid is placed before addSignParams, so it is already in the map when the sign parameters
        // are added and when the URL is built.
        params.put("sid", sessionEntity.getSid());
        addSignParams(params, "http://gw.api.example/app/v1/oauth/bind.htm");
        String url = UrlBuilder.withParams("http://gw.api.example/app/v1/oauth/bind.htm", params);
        // timestamp, nonce and di are read back from the map, so the sign source matches the query
        // values.
        String sn = buildBindParams(sessionEntity, info, params.get("timestamp"), params.get("nonce"), params.get("di"));
        return com.lzy.okgo.OkGo.<String>post(url)
                .tag(tag)
                .upRequestBody(createBindBody(sessionEntity, info, sn));
    }

    private static RequestBody createBindBody(SessionEntity sessionEntity, WxUserInfo info, String sn) {
        String sign = signBindParams(info, sessionEntity, sn);
        HttpParams params = new HttpParams();
        params.put("xs", sign, new boolean[0]);
        return com.lzy.okgo.utils.HttpUtils.generateMultipartRequestBody(params, false);
    }

    private static String signBindParams(WxUserInfo info, SessionEntity sessionEntity, String sn) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("devid", VersionInfo.devid);
        params.put("type", "wechat");
        params.put("access_token", info.getAccessToken());
        params.put("openid", info.getOpenid());
        // WxUserInfo's uid is sent under the key "unionid", in both the body and the sign source.
        params.put("unionid", info.getUid());
        params.put("sn", sn);
        return SignUtil.signRequest(sessionEntity.getEkey(), params);
    }

    private static String buildBindParams(SessionEntity sessionEntity, WxUserInfo info, String timestamp, String nonce, String di) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("src", AppConfig.clientId);
        params.put("v", AppConfig.versionCodeText);
        params.put("sid", sessionEntity.getSid());
        params.put("devid", VersionInfo.devid);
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
