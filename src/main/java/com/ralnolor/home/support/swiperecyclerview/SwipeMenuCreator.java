/*
 * Callback that fills each row type's left and right menus.
 */
package com.ralnolor.home.support.swiperecyclerview;

/**
 * 创建侧滑菜单：为每种 viewType 填充左右两侧的菜单项，不加菜单项的一侧不能滑出
 */
public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
