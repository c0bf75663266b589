package com.ralnolor.home.forum.api;

import com.d.a.k.a.e_2;
import com.d.a.k.b_2;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.forum.model.bean.CircleThreadInfoBean;
import com.ralnolor.home.forum.ui.view.entity.CircleThreadInfoEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;

/**
 * Thread info request; takes list parameters and a callback, no itemData.
 */
public class CircleThreadInfoRequest extends BaseRequest<CircleThreadInfoBean, CircleThreadInfoEntity, b_2<String>> {
    public CircleThreadInfoRequest(b_2<String> listParamsHolder, BaseCallback<CircleThreadInfoEntity> callback) {
        super(listParamsHolder, callback);
    }

    @Override
    protected Class getBeanClass() {
        return CircleThreadInfoBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new com.ralnolor.home.forum.model.request.CircleThreadInfoRequest();
    }

    /**
     * Returns null, so this request gets no cache key.
     */
    @Override
    protected String getCacheKey(e_2 callback) {
        return null;
    }
}
