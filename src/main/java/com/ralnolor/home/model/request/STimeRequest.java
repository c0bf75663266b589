package com.ralnolor.home.model.request;

import com.ralnolor.home.model.bean.STimeBean;
import com.ralnolor.home.ui.view.entity.STimeEntity;

public class STimeRequest extends BaseRequest<STimeEntity, STimeBean, com.d.a.k.b_2<String>> {
    /**
     * This request carries no src, v or signature parameters.
     */
    public static com.d.a.k.b_2<String> requestSTime(Object tag) {
        return com.d.a.b_2.<String>a("https://gw.api.vendor.example/app/v1/stime.htm").a(tag);
    }

    @Override
    protected Class<STimeBean> getBeanClass() {
        return STimeBean.class;
    }
}
