/*
 * Builds the signed GET for one page of circle threads. Every parameter, including the base and
 * sign ones, goes into the query string, followed by sn computed from them; there is no xs field.
 * userid is sent only for a logged-in user, and gid only when it is non-empty.
 */
package com.ralnolor.home.forum.model.api;

import android.text.TextUtils;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.forum.model.bean.CircleListBean;
import com.ralnolor.home.forum.ui.view.entity.CircleListEntity;
import com.ralnolor.home.model.api.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class CircleListModel extends BaseRequest<CircleListEntity, CircleListBean, GetRequest<String>> {

    public static GetRequest<String> listCircles(Object tag, int page, int size, String gid) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        addSignParams(params, "http://gw.api.example/app/v1/forum/threads.htm");
        String uri = "http://gw.api.example/app/v1/forum/threads.htm";

        params.put("page", page + "");
        params.put("size", size + "");
        // 用户信息
        if (UserManager.getInstance().isLoggedIn()) {
            UserEntity user = UserManager.getInstance().getUser();
            params.put("userid", user.getUid());
        }
        if (!TextUtils.isEmpty(gid)) {
            params.put("gid", gid);
        }

        // 生成带签名的请求参数
        String sourceStr = SignUtil.buildSignSource(params);
        return com.lzy.okgo.OkGo.<String>get(uri)
                .tag(tag)
                .params(params).params("sn", sourceStr);
    }

    @Override
    protected Class<CircleListBean> getBeanClass() {
        return CircleListBean.class;
    }
}
