package com.ralnolor.home.model.cache;

import com.d.a.k.b_2;
import com.ralnolor.home.model.bean.STimeBean;
import com.ralnolor.home.model.request.BaseRequest;
import com.ralnolor.home.model.request.STimeRequest;
import com.ralnolor.home.ui.view.entity.STimeEntity;

/**
 * Fetches with STimeRequest; caching comes from EntityCache.
 */
public class STimeCache extends EntityCache<b_2<String>, STimeEntity, STimeBean> {
    @Override
    protected BaseRequest<STimeEntity, STimeBean, b_2<String>> createModel() {
        return new STimeRequest();
    }
}
