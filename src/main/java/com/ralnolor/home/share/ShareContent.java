/*
 * Mutable holder for one share: title, body text, link, an image given as a URL or a drawable
 * resource id, and the target SHARE_MEDIA platform. ShareHelper.share reads it, preferring imgUrl
 * over imageResId and treating a resource id of 0 as no image. Fields left unset stay null or 0.
 */
package com.ralnolor.home.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareContent {
    private String title; //分享Title
    private String text; //分享正文;
    private String targetUrl; //分享链接
    private String imgUrl; //分享图片;
    private int imageResId; // 分享图片
    /**
     * A null platform is passed straight to ShareAction.setPlatform, and only the two WeChat
     * values trigger the install check.
     */
    private SHARE_MEDIA platform; // 分享平台

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public void setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
