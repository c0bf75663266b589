/*
 * Builds the signed GET for one thread's info. The base and sign parameters, an optional userid
 * and the tid go into the query string, followed by sn computed over all of them.
 */
package com.ralnolor.home.forum.model.api;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.forum.model.bean.CircleThreadInfoBean;
import com.ralnolor.home.forum.ui.view.entity.CircleThreadInfoEntity;
import com.ralnolor.home.model.api.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class CircleThreadInfoModel extends BaseRequest<CircleThreadInfoEntity, CircleThreadInfoBean, GetRequest<String>> {

    public static GetRequest<String> getThreadInfo(Object tag, String tid) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        addSignParams(params, "http://gw.api.example/app/v1/forum/threadInfo.htm");
        String uri = "http://gw.api.example/app/v1/forum/threadInfo.htm";
        // 用户信息
        if (UserManager.getInstance().isLoggedIn()) {
            UserEntity user = UserManager.getInstance().getUser();
            params.put("userid", user.getUid());
        }
        params.put("tid", tid);

        // 生成带签名的请求参数
        String sourceStr = SignUtil.buildSignSource(params);
        // The tag lets callers cancel the request through OkGo using the same object.
        return com.lzy.okgo.OkGo.<String>get(uri)
                .tag(tag)
                .params(params).params("sn", sourceStr);
    }

    @Override
    protected Class<CircleThreadInfoBean> getBeanClass() {
        return CircleThreadInfoBean.class;
    }
}
