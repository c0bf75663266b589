package com.ralnolor.home.support.swiperecyclerview;

/**
 * 侧滑菜单项点击监听
 */
public interface OnSwipeMenuItemClickListener {

    /**
     * @param menuBridge   the clicked menu, can close it
     * @param position     adapter position of the row
     * @param menuPosition index of the item inside its menu
     * @param direction    1 for the left menu, -1 for the right one
     */
    void onSwipeMenuItemClick(SwipeMenuBridge menuBridge, int position, int menuPosition, int direction);
}
