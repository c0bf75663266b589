/*
 * Builds a plain server-time GET request with no parameters or signature, whose reply parses into
 * STimeBean.
 */
package com.ralnolor.home.model.request;

import com.ralnolor.home.model.bean.STimeBean;
import com.ralnolor.home.ui.view.entity.STimeEntity;

public class STimeRequest extends BaseRequest<STimeEntity, STimeBean, com.lzy.okgo.request.GetRequest<String>> {
    public static com.lzy.okgo.request.GetRequest<String> requestSTime(Object tag) {
        // Only the tag is set, so callers can cancel the request by tag.
        return com.lzy.okgo.OkGo.<String>get("https://gw.api.vendor.example/app/v1/stime.htm").tag(tag);
    }

    @Override
    protected Class<STimeBean> getBeanClass() {
        return STimeBean.class;
    }
}
