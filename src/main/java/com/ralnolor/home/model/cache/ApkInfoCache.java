/*
 * Binds the generic entity cache to APK info, so network loads go through an ApkInfoRequest and
 * cached values come back as ApkInfoEntity objects.
 */
package com.ralnolor.home.model.cache;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.model.bean.ApkInfoBean;
import com.ralnolor.home.model.request.ApkInfoRequest;
import com.ralnolor.home.model.request.BaseRequest;
import com.ralnolor.home.ui.view.entity.ApkInfoEntity;

public class ApkInfoCache extends EntityCache<GetRequest<String>, ApkInfoEntity, ApkInfoBean> {
    @Override
    protected BaseRequest<ApkInfoEntity, ApkInfoBean, GetRequest<String>> createModel() {
        // Called afresh on every load.
        return new ApkInfoRequest();
    }
}
