/*
 * Carries a single int field, del, with a getter and setter; nothing here reads or interprets its
 * value.
 */
package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

public class CircleDelResultEntity extends LBaseEntity {
    private int del;

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }
}
