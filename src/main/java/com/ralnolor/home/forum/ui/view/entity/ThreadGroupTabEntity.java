package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

/**
 * One tab of a forum group page; type is the list type sent back when the tab loads.
 */
public class ThreadGroupTabEntity extends LBaseEntity {
    private int type;
    private String name;

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }
}
