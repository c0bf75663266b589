/*
 * Plain holder for how one swipe menu item looks: background, icon, title text with its colour and
 * size, and the item's layout width and height. Each setter returns the same item, so calls can be
 * chained; nothing is checked or copied on the way in.
 */
package com.ralnolor.home.support.swiperecyclerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.ralnolor.home.ui.view.entity.ImageEntity;

/**
 * 侧滑菜单中的一项：背景、图标、文字和宽高，setter 可链式调用
 */
public class SwipeMenuItem {

    /**
     * Null until setBackground is called.
     */
    private Drawable background;
    private ImageEntity icon;
    private String title;
    /**
     * Opaque black until setTitleColor is called.
     */
    private int titleColor = 0xFF000000;
    private int titleSize = 14;
    /**
     * The defaults are the LayoutParams constants WRAP_CONTENT (-2) and MATCH_PARENT (-1); a pixel
     * size passed to setWidth or setHeight replaces them.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * The context is not kept; the menu view builds the item with its own.
     */
    public SwipeMenuItem(Context context) {
    }

    /**
     * @param color an ARGB colour, e.g. 0xFFF2F2F2
     */
    public SwipeMenuItem setBackground(int color) {
        // Each call wraps the colour in a new ColorDrawable and replaces any earlier background.
        this.background = new ColorDrawable(color);
        return this;
    }

    public Drawable getBackground() {
        return background;
    }

    /**
     * The icon's resource id, width and height (pixels; 0 keeps the drawable's own size).
     */
    public SwipeMenuItem setIcon(ImageEntity icon) {
        // Stored as given; null clears the icon.
        this.icon = icon;
        return this;
    }

    public ImageEntity getIcon() {
        return icon;
    }

    public SwipeMenuItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public SwipeMenuItem setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /**
     * @param titleSize in sp
     */
    public SwipeMenuItem setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getHeight() {
        return height;
    }

}
