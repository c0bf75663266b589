/*
 * Holds a thread group's header data together with its list of tabs; both are plain fields with a
 * getter and setter each, and nothing here is derived.
 */
package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

import java.util.List;

public class ThreadGroupInfoEntity extends LBaseEntity {
    private ThreadGroupEntity group;
    private List<ThreadGroupTabEntity> tabs;

    public ThreadGroupEntity getGroup() {
        return group;
    }

    public void setGroup(ThreadGroupEntity group) {
        this.group = group;
    }

    public List<ThreadGroupTabEntity> getTabs() {
        return tabs;
    }

    public void setTabs(List<ThreadGroupTabEntity> tabs) {
        this.tabs = tabs;
    }
}
