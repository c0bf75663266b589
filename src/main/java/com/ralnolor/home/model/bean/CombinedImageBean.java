/*
 * Pairs an original image with a thumbnail and converts each one to its entity form.
 */
package com.ralnolor.home.model.bean;

import com.ralnolor.home.ui.view.entity.CombinedImageEntity;

public class CombinedImageBean extends LBaseBean {

    private ImageBean original;
    private ImageBean thumb;

    @Override
    public CombinedImageEntity toEntity() {
        CombinedImageEntity entity = new CombinedImageEntity();
        // A missing image leaves that side of the entity unset, so conversion does not fail.
        if (original != null) {
            entity.setOriginal(original.toEntity());
        }
        if (thumb != null) {
            entity.setThumb(thumb.toEntity());
        }
        return entity;
    }
}
