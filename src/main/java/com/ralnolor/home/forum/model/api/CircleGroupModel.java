package com.ralnolor.home.forum.model.api;

import com.d.a.k.b_2;
import com.ralnolor.home.forum.model.bean.CircleGroupResponseBean;
import com.ralnolor.home.forum.ui.view.entity.CircleGroupResponseEntity;
import com.ralnolor.home.model.api.BaseRequest;

public class CircleGroupModel extends BaseRequest<CircleGroupResponseEntity, CircleGroupResponseBean,
        b_2<String>> {

    public static b_2<String> listGroups(Object tag) {
        b_2<String> request = (b_2) com.d.a.b_2.a("http://gw.api.example/app/v1/forum/groups.htm").a(tag);
        return request;
    }

    @Override
    protected Class<CircleGroupResponseBean> getBeanClass() {
        return CircleGroupResponseBean.class;
    }
}
