package com.ralnolor.home.forum.model.api;

import com.ralnolor.home.util.SignUtil;
import com.ralnolor.home.forum.model.bean.ThreadListResponseBean;
import com.ralnolor.home.forum.ui.view.entity.ThreadListResponseEntity;
import com.ralnolor.home.model.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class HotThreadListRequest extends BaseRequest<ThreadListResponseEntity, ThreadListResponseBean, com.lzy.okgo.request.GetRequest<String>> {

    /**
     * Builds the hot thread list request.
     *
     * @param tag    tag which this api request will be bound with.
     * @return the request
     */
    public static com.lzy.okgo.request.GetRequest<String> createRequest(Object tag) {
        Map<String, String> params = new HashMap<>();
        addBaseParams(params);
        addSignParams(params, "http://gw.api.example/app/v1/forum/hotThread.htm");
        String sn = SignUtil.buildSignSource(params);
        return com.lzy.okgo.OkGo.<String>get("http://gw.api.example/app/v1/forum/hotThread.htm").tag(tag).params(params).params("sn", sn);
    }

    /**
     * return the api response base bean class
     */
    @Override
    protected Class<ThreadListResponseBean> getBeanClass() {
        return ThreadListResponseBean.class;
    }
}
