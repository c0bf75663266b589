/*
 * Carries the server time, both as formatted text and as a number, and copies both into an
 * STimeEntity.
 */
package com.ralnolor.home.model.bean;

import com.ralnolor.home.ui.view.entity.STimeEntity;

public class STimeBean extends LBaseBean {
    private String formatDate;
    private long systemTime;

    @Override
    public STimeEntity toEntity() {
        STimeEntity entity = new STimeEntity();
        entity.setFormatDate(formatDate);
        entity.setSystemTime(systemTime);
        return entity;
    }
}
