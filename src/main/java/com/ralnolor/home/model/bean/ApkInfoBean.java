/*
 * Holds the app-update details parsed from a server reply, and on each toEntity call copies all
 * six fields, unchanged, into a new ApkInfoEntity.
 */
package com.ralnolor.home.model.bean;

import com.ralnolor.home.ui.view.entity.ApkInfoEntity;

/**
 * 获取APP最新信息
 */
public class ApkInfoBean extends LBaseBean {

    private int id;
    private String title;
    private String content;
    private String button;
    private String link;
    private int persist;

    @Override
    public ApkInfoEntity toEntity() {
        ApkInfoEntity entity = new ApkInfoEntity();
        entity.setButton(button);
        entity.setContent(content);
        entity.setId(id);
        entity.setLink(link);
        entity.setPersist(persist);
        entity.setTitle(title);
        return entity;
    }
}
