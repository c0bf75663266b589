package com.ralnolor.home.ui.view.entity;

/**
 * Data holder for one tab: a key, a text label, a news string, an integer icon resource id, and
 * two string icon fields for the selected and normal states, plus the inherited status and info.
 * Setters store values as given with no checks, so the strings stay null and iconResId stays zero
 * until set.
 */
public class TabEntity extends LBaseEntity {
    private String key;
    private int iconResId;
    private String iconSelected;
    private String iconNormal;
    private String text;
    private String news;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getIconSelected() {
        return iconSelected;
    }

    public void setIconSelected(String iconSelected) {
        this.iconSelected = iconSelected;
    }

    public String getIconNormal() {
        return iconNormal;
    }

    public void setIconNormal(String iconNormal) {
        this.iconNormal = iconNormal;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }
}
