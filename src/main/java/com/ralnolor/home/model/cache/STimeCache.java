/*
 * Binds the generic entity cache to STime data, so loads go through an STimeRequest and cached
 * values come back as STimeEntity objects.
 */
package com.ralnolor.home.model.cache;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.model.bean.STimeBean;
import com.ralnolor.home.model.request.BaseRequest;
import com.ralnolor.home.model.request.STimeRequest;
import com.ralnolor.home.ui.view.entity.STimeEntity;

public class STimeCache extends EntityCache<GetRequest<String>, STimeEntity, STimeBean> {
    @Override
    protected BaseRequest<STimeEntity, STimeBean, GetRequest<String>> createModel() {
        return new STimeRequest();
    }
}
