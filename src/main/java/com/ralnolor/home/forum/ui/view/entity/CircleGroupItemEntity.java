package com.ralnolor.home.forum.ui.view.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * One circle group of the group header. Its item type is 0, the only type the group adapter knows.
 */
public class CircleGroupItemEntity extends LBaseEntity implements MultiItemEntity {
    private int gid;
    private String name;
    private String icon;
    private String desc;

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

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when gid, name, icon and desc all match, so a changed group list is told apart
        // from the cached one.
        if (!(obj instanceof CircleGroupItemEntity)) {
            return false;
        }
        CircleGroupItemEntity other = (CircleGroupItemEntity) obj;
        return gid == other.gid && TextUtils.equals(name, other.name) && TextUtils.equals(icon, other.icon)
                && TextUtils.equals(desc, other.desc);
    }

    @Override
    public int hashCode() {
        int result = gid;
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + (icon == null ? 0 : icon.hashCode());
        return result;
    }
}
