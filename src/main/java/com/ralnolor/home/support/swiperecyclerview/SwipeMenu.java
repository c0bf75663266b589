package com.ralnolor.home.support.swiperecyclerview;

import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 一侧的侧滑菜单，保存菜单项
 */
public class SwipeMenu {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final SwipeMenuLayout swipeMenuLayout;
    private final int viewType;
    private int orientation = HORIZONTAL;
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public SwipeMenu(SwipeMenuLayout swipeMenuLayout, int viewType) {
        this.swipeMenuLayout = swipeMenuLayout;
        this.viewType = viewType;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Use SwipeMenu#HORIZONTAL or SwipeMenu#VERTICAL.");
        }
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public void removeMenuItem(SwipeMenuItem item) {
        menuItems.remove(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public SwipeMenuItem getMenuItem(int index) {
        return menuItems.get(index);
    }

    public boolean hasMenuItems() {
        return !menuItems.isEmpty();
    }

    public int getViewType() {
        return viewType;
    }

    public SwipeMenuLayout getSwipeMenuLayout() {
        return swipeMenuLayout;
    }
}
