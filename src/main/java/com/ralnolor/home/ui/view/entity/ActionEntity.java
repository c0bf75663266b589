/*
 * Data holder for a click action: one url string with its getter and setter.
 */
package com.ralnolor.home.ui.view.entity;

/**
 * 点击动作：要打开的地址（Router处理的url）。
 */
public class ActionEntity extends LBaseEntity {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
