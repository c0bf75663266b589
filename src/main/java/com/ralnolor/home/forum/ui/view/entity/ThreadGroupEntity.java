/*
 * Carries a forum group's id, name, icon, description and info text as plain fields set and read
 * one by one. Through ThreadDetailItemEntity the same object also serves as a row of the thread
 * detail list.
 */
package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * A forum group (section). As a thread detail row it is the entrance to the group's threads.
 */
public class ThreadGroupEntity extends LBaseEntity implements ThreadDetailItemEntity {
    private int gid;
    private String name;
    private String icon;
    private String desc;
    private String info;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public int getItemType() {
        // Returns the shared ITEM_TYPE_ENTRANCE constant whatever the fields hold, so every group
        // appears as the same row kind.
        return ITEM_TYPE_ENTRANCE;
    }
}
