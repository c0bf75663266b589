/*
 * Specialises the generic entity cache for device service responses: network loads run through a
 * DeviceServiceRequest, and cached values are read back as DeviceServiceResponseEntity objects.
 */
package com.ralnolor.home.model.cache;

import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.model.bean.DeviceServiceResponseBean;
import com.ralnolor.home.model.request.BaseRequest;
import com.ralnolor.home.model.request.DeviceServiceRequest;
import com.ralnolor.home.ui.view.entity.DeviceServiceResponseEntity;

public class DeviceServiceCache extends EntityCache<GetRequest<String>, DeviceServiceResponseEntity, DeviceServiceResponseBean> {

    @Override
    protected BaseRequest<DeviceServiceResponseEntity, DeviceServiceResponseBean, GetRequest<String>> createModel() {
        // Built anew for each load call.
        return new DeviceServiceRequest();
    }
}
