package com.ralnolor.home.support.swiperecyclerview;

/**
 * 传给点击监听的菜单信息，可以用来关闭菜单
 */
public class SwipeMenuBridge {

    private final SwipeMenuLayout swipeMenuLayout;
    private final int direction;
    private final int position;
    private final int adapterPosition;

    public SwipeMenuBridge(SwipeMenuLayout swipeMenuLayout, int direction, int position, int adapterPosition) {
        this.swipeMenuLayout = swipeMenuLayout;
        this.direction = direction;
        this.position = position;
        this.adapterPosition = adapterPosition;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Index of the clicked item inside its menu.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Adapter position of the row whose menu was clicked.
     */
    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void closeMenu() {
        if (swipeMenuLayout != null) {
            swipeMenuLayout.smoothCloseMenu();
        }
    }
}
