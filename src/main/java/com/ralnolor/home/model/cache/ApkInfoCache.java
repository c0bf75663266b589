package com.ralnolor.home.model.cache;

import com.d.a.k.b_2;
import com.ralnolor.home.model.bean.ApkInfoBean;
import com.ralnolor.home.model.request.ApkInfoRequest;
import com.ralnolor.home.model.request.BaseRequest;
import com.ralnolor.home.ui.view.entity.ApkInfoEntity;

/**
 * Fetches with ApkInfoRequest; caching comes from EntityCache.
 */
public class ApkInfoCache extends EntityCache<b_2<String>, ApkInfoEntity, ApkInfoBean> {
    @Override
    protected BaseRequest<ApkInfoEntity, ApkInfoBean, b_2<String>> createModel() {
        return new ApkInfoRequest();
    }
}
