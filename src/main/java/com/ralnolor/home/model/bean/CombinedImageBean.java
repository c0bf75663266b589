package com.ralnolor.home.model.bean;

import com.ralnolor.home.ui.view.entity.CombinedImageEntity;

public class CombinedImageBean extends LBaseBean {

    private ImageBean original;
    private ImageBean thumb;

    @Override
    public CombinedImageEntity toEntity() {
        CombinedImageEntity r = new CombinedImageEntity();
        // A missing original or thumb leaves that entity field unset instead of failing.
        if (original != null) {
            r.setOriginal(original.toEntity());
        }
        if (thumb != null) {
            r.setThumb(thumb.toEntity());
        }
        return r;
    }
}
