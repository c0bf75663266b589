package com.ralnolor.home.ui.view.entity;

/**
 * Pairs two ImageEntity values, a thumb and an original, with the inherited status and info
 * fields; both stay null until set.
 */
public class CombinedImageEntity extends LBaseEntity {
    private ImageEntity thumb;
    private ImageEntity original;

    public ImageEntity getThumb() {
        return thumb;
    }

    public void setThumb(ImageEntity thumb) {
        this.thumb = thumb;
    }

    public ImageEntity getOriginal() {
        return original;
    }

    public void setOriginal(ImageEntity original) {
        this.original = original;
    }
}
