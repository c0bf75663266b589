/*
 * A plain data holder for an update prompt: the version id, dialog title, body text, button label,
 * download link and the persist flag. It only stores values and checks none of them.
 */
package com.ralnolor.home.ui.view.entity;

/**
 * 升级信息：id为版本id，link为空表示已是最新，persist为1时强制升级（不显示忽略按钮）。
 */
public class ApkInfoEntity extends LBaseEntity {
    private int id;
    private String title;
    private String content;
    private String button;
    private String link;
    /**
     * Kept as an int, so values other than 0 and 1 pass through unchanged.
     */
    private int persist;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getPersist() {
        return persist;
    }

    public void setPersist(int persist) {
        this.persist = persist;
    }
}
