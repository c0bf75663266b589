package com.ralnolor.home.support.swiperecyclerview;

import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 一侧的侧滑菜单，保存菜单项。The items of a menu are laid out side by side.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    /**
     * The row layout and view type are what the menu is made for; the menu keeps only its items.
     */
    public SwipeMenu(SwipeMenuLayout swipeMenuLayout, int viewType) {
    }

    public int getOrientation() {
        return LinearLayout.HORIZONTAL;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
