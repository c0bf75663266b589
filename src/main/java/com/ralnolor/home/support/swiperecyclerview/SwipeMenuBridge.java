package com.ralnolor.home.support.swiperecyclerview;

/**
 * 传给点击监听的菜单信息。The listeners here read only the positions passed beside it, so it
 * carries nothing.
 */
public class SwipeMenuBridge {
}
