package com.ralnolor.home.account.model.request;

import com.d.a.j.c_2;
import com.d.a.k.f_2;
import com.ralnolor.home.account.model.bean.UserInfoResponseBean;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.account.ui.view.entity.UserInfoResponseEntity;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.model.request.BaseRequest;

import e.ad;

import java.util.HashMap;
import java.util.Map;

public class UserInfoRequest extends BaseRequest<UserInfoResponseEntity, UserInfoResponseBean, f_2<String>>{

    @Override
    protected Class<UserInfoResponseBean> getBeanClass() {
        return UserInfoResponseBean.class;
    }

    public static f_2<String> fetchUserInfo(Object tag) {
        Map<String, String> params = new HashMap<String, String>();
        //添加必须参数
        addBaseParams(params);
        addSignParams(params, "http://gw.api.example/app/v2/user/info.htm");

        String url = UrlBuilder.withParams("http://gw.api.example/app/v2/user/info.htm", params);

        UserEntity userEntity = UserManager.getInstance().getUser();

        params.put("userid", userEntity.getUid());
        params.put("devid", VersionInfo.userAgent);
        params.put("token", userEntity.getToken());

        String sign = SignUtil.buildSignSource(params);

        return com.d.a.b_2.<String>b(url)
                .a(tag)
                .b(createUserInfoBody(userEntity, sign, params.get("nonce")));
    }

    private static ad createUserInfoBody(UserEntity userEntity, String sign, String nonce) {
        String param = signUserInfoParams(userEntity, sign, nonce);
        c_2 params = new c_2();
        params.a("xs", param, new boolean[0]);
        return com.d.a.l.b_2.a(params, false);
    }

    private static String signUserInfoParams(UserEntity user, String signStr, String nonce) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", user.getToken());
        params.put("userid", user.getUid());
        params.put("devid", VersionInfo.userAgent);
        params.put("sn", signStr);
        String ekey = SignUtil.md5Short(nonce);
        return SignUtil.signRequest(ekey, params);
    }

}
