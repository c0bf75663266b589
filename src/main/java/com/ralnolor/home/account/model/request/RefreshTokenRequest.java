/*
 * Builds the signed multipart POST that renews a user's token under a freshly fetched session. The
 * session id and device id are added to the query along with the base and sign parameters; a sign
 * source over client id, version, session id, device id, user id, token, timestamp, nonce and di
 * becomes "sn"; and the body's single "xs" field signs token, user id and sn with the session's
 * ekey. Both entities must be non-null, and the sid in the URL and the ekey in the body come from
 * the same SessionEntity.
 */
package com.ralnolor.home.account.model.request;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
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

import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

public class RefreshTokenRequest extends BaseRequest<AccountEntity, AccountBean, PostRequest<String>>{

    @Override
    protected Class<AccountBean> getBeanClass() {
        return AccountBean.class;
    }

    public static PostRequest<String> refreshToken(Object tag, SessionEntity sessionEntity, UserEntity userEntity) {
        Map<String, String> params = new HashMap<String, String>();
        //添加必须参数
        addBaseParams(params);
        addSignParams(params, "https://gw.api.example/app/v1/token/refresh.htm");

        params.put("sid", sessionEntity.getSid());
        // nullSafe guards the query value against a null device id.
        params.put("devid", StringUtils.nullSafe(VersionInfo.devid));

        String url = UrlBuilder.withParams("https://gw.api.example/app/v1/token/refresh.htm", params);

        // timestamp, nonce and di are read back from the map, so the sign source uses exactly the
        // values placed in the query.
        String sign = buildRefreshParams(sessionEntity, userEntity, params.get("timestamp"), params.get("nonce"),
                params.get("di"));
        return com.lzy.okgo.OkGo.<String>post(url)
                .tag(tag)
                .upRequestBody(createRefreshBody(sessionEntity, userEntity, sign));
    }

    /**
     * 创建刷新token请求的body
     */
    private static RequestBody createRefreshBody(SessionEntity sessionEntity, UserEntity userEntity, String sn) {
        String sign = signRefreshParams(userEntity, sessionEntity, sn);
        HttpParams params = new HttpParams();
        params.put("xs", sign, new boolean[0]);
        return com.lzy.okgo.utils.HttpUtils.generateMultipartRequestBody(params, false);
    }

    /**
     * 对刷新token请求的参数进行签名
     */
    private static String signRefreshParams(UserEntity userEntity, SessionEntity sessionEntity, String sn) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", userEntity.getToken());
        params.put("userid", userEntity.getUid());
        params.put("sn", sn);
        // The key here is the session ekey, not md5Short of the nonce, which ties the body to the
        // session whose sid is in the URL.
        return SignUtil.signRequest(sessionEntity.getEkey(), params);
    }

    private static String buildRefreshParams(SessionEntity sessionEntity, UserEntity userEntity, String timestamp, String nonce, String di) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("src", AppConfig.clientId);
        params.put("v", AppConfig.versionCodeText);
        params.put("sid", sessionEntity.getSid());
        params.put("devid", VersionInfo.devid);
        params.put("userid", userEntity.getUid());
        params.put("token", userEntity.getToken());
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        params.put("di", di);
        return SignUtil.buildSignSource(params);
    }
}
