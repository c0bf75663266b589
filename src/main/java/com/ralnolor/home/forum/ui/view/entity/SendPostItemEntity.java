package com.ralnolor.home.forum.ui.view.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * One block of a thread being edited: type 1 is text, type 2 an image (url plus its caption).
 */
public class SendPostItemEntity extends LBaseEntity implements MultiItemEntity {
    private int itemType;
    private String text;
    private String img;
    private String imgDesc;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgDesc(String imgDesc) {
        this.imgDesc = imgDesc;
    }
}
