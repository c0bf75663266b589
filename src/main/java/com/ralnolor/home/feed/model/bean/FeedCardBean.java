/*
 * Maps a feed card bean, with its name, template, style and last timestamp, to a FeedCardEntity
 * for display.
 */
package com.ralnolor.home.feed.model.bean;

import com.ralnolor.home.feed.ui.view.entity.FeedCardEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedInfoEntity;
import com.ralnolor.home.model.bean.LBaseBean;

import java.util.ArrayList;
import java.util.List;

public class FeedCardBean extends LBaseBean {

    private long lastts;
    private String name;
    private int style;
    private int tpl;
    private List<FeedInfoBean> data;

    @Override
    public FeedCardEntity toEntity() {
        FeedCardEntity entity = new FeedCardEntity();
        entity.setName(name);
        entity.setTpl(tpl);
        entity.setStyle(style);
        entity.setLastts(lastts);
        // A null data list leaves the entity's data unset. Otherwise each FeedInfoBean is
        // converted in order, so an empty list gives an empty list.
        if (data != null) {
            List<FeedInfoEntity> infos = new ArrayList<>();
            for (FeedInfoBean bean : data) {
                infos.add(bean.toEntity());
            }
            entity.setData(infos);
        }
        return entity;
    }
}
