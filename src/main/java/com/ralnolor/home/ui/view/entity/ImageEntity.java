/*
 * A plain data holder for an image, given either by its address or by a local resource id,
 * together with its width and height.
 */
package com.ralnolor.home.ui.view.entity;

/**
 * 图片：地址和宽高(px)；本地图片用resId。
 */
public class ImageEntity extends LBaseEntity {
    private String url;
    /**
     * w and h both default to 0 until set.
     */
    private int w;
    private int h;
    /**
     * Stays 0, Android's invalid resource id, when the image comes from an address.
     */
    private int resId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
