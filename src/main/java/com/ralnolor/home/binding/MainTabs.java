/*
 * Carries the main screen's tab descriptors and their fragments as two parallel lists, matched by
 * index.
 */
package com.ralnolor.home.binding;

import android.support.v4.app.Fragment;

import com.ralnolor.home.ui.view.entity.TabEntity;

import java.util.List;

/**
 * 主界面的页签和对应的页面（顺序一致）
 */
public class MainTabs {
    private final List<TabEntity> tabs;
    private final List<Fragment> fragments;

    /**
     * Both lists are stored as given.
     */
    public MainTabs(List<TabEntity> tabs, List<Fragment> fragments) {
        this.tabs = tabs;
        this.fragments = fragments;
    }
}
