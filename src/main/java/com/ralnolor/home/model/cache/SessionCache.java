/*
 * Binds the generic entity cache to session data, so network loads go through a SessionRequest and
 * cached values are read back as SessionEntity objects.
 */
package com.ralnolor.home.model.cache;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.account.model.bean.SessionBean;
import com.ralnolor.home.account.ui.view.entity.SessionEntity;
import com.ralnolor.home.model.request.BaseRequest;
import com.ralnolor.home.model.request.SessionRequest;

public class SessionCache extends EntityCache<GetRequest<String>, SessionEntity, SessionBean> {
    @Override
    protected BaseRequest<SessionEntity, SessionBean, GetRequest<String>> createModel() {
        return new SessionRequest();
    }
}
