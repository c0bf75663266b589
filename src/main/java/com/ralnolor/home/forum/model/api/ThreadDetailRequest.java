package com.ralnolor.home.forum.model.api;

import android.text.TextUtils;

import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.forum.model.bean.ThreadDetailBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadDetailEntity;
import com.ralnolor.home.model.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class ThreadDetailRequest extends BaseRequest<ThreadDetailEntity, ThreadDetailBean, com.d.a.k.b_2<String>> {

    /**
     * Builds the thread detail request.
     *
     * @return the request
     */
    public static com.d.a.k.b_2<String> createRequest(Object tag, String tid, String userId) {

        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        addSignParams(params, "http://gw.api.example/app/v1/forum/threadInfo.htm");
        if (!TextUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        params.put("tid", tid);
        String sn = SignUtil.buildSignSource(params);
        return com.d.a.b_2.<String>a("http://gw.api.example/app/v1/forum/threadInfo.htm").a(tag).a(params).a("sn", sn);
    }


    /**
     * return the api response base bean class
     */
    @Override
    protected Class<ThreadDetailBean> getBeanClass() {
        return ThreadDetailBean.class;
    }
}
