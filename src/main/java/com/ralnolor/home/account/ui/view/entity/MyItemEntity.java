package com.ralnolor.home.account.ui.view.entity;

import com.ralnolor.home.ui.view.entity.ActionEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * 我的、我的账号和设置页的一行：名称、右侧信息、图标、点击动作
 */
public class MyItemEntity extends LBaseEntity {
    private String name;
    private String info;
    private ActionEntity action;
    private int resId;              // 图标，0 表示没有
    private int arrowVisibility;    // 右箭头的 View 可见性，默认 VISIBLE
    private boolean checked;        // 开关行的状态

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getArrowVisibility() {
        return arrowVisibility;
    }

    public void setArrowVisibility(int arrowVisibility) {
        this.arrowVisibility = arrowVisibility;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
