/*
 * A plain data holder for the placeholder shown with an empty list: a state code, an icon resource
 * id and two lines of text.
 */
package com.ralnolor.home.ui.view.entity;

/**
 * 列表为空时的提示：type 0 加载中，1 加载失败，2 没有数据，3 未登录（见ListEmptyView）。
 */
public class EmptyInfoEntity extends LBaseEntity {
    private int type;
    /**
     * An Android resource id. It stays 0, the invalid id, until set.
     */
    private int iconResId;
    private String title;
    private String subTitle;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
