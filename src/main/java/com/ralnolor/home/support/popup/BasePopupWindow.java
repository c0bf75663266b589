/*
 * A PopupWindow base that is focusable, closes on an outside touch and has a transparent
 * background. create() runs initPopup and then initViews on the root from setContentView(int, int,
 * int), so a subclass must set its layout inside initPopup for initViews and findViewById to see
 * it. Without that layout both get null.
 */
package com.ralnolor.home.support.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 自定义PopupWindow的基类：子类在initPopup里设置布局和参数，在initViews里查找View，
 * 调用create()后再显示
 */
public abstract class BasePopupWindow extends PopupWindow {

    private final Context context;
    private View layoutView;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        // Both options, with the background drawable set below, let a touch outside or the back
        // key reach the popup and dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Sets the layout, size and options; called first by {@link #create()}.
     */
    protected abstract void initPopup();

    /**
     * Looks up the views of the layout set in initPopup.
     */
    protected abstract void initViews(View layoutView);

    public Context getContext() {
        return context;
    }

    public void setContentView(int layoutId, int width, int height) {
        // With a null parent the root's own layout_ size attributes are dropped, so the popup's
        // size comes only from the width and height given here.
        layoutView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(layoutView);
        setWidth(width);
        setHeight(height);
    }

    public View findViewById(int id) {
        return layoutView == null ? null : layoutView.findViewById(id);
    }

    public BasePopupWindow create() {
        initPopup();
        initViews(layoutView);
        return this;
    }
}
