package com.ralnolor.home.feed.model.bean;

import com.ralnolor.home.feed.ui.view.entity.LikeResponseEntity;
import com.ralnolor.home.model.bean.LBaseBean;

public class LikeResponseBean extends LBaseBean {

    @Override
    public LikeResponseEntity toEntity() {
        LikeResponseEntity entity = new LikeResponseEntity();
        // Only the status and info of a like reply are read.
        entity.set_status(get_status());
        entity.set_info(get_info());
        return entity;
    }
}
