package com.ralnolor.home.binding;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听列表页软键盘的弹出和收起：比较窗口可见区域的高度变化，
 * 变化超过屏幕高度的1/5时视为键盘弹出，通知onKeyboardChanged(是否显示, 键盘高度)。
 */
public class ListViewBinder implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private KeyboardListener keyboardListener;
    private int maxVisibleHeight;
    private boolean keyboardShown;

    public ListViewBinder(View view) {
        this.rootView = view;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.height();
        if (visibleHeight > maxVisibleHeight) {
            maxVisibleHeight = visibleHeight;
        }
        int keyboardHeight = maxVisibleHeight - visibleHeight;
        int threshold = rootView.getResources().getDisplayMetrics().heightPixels / 5;
        boolean shown = keyboardHeight > threshold;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardChanged(shown, shown ? keyboardHeight : 0);
            }
        }
    }

    public interface KeyboardListener {
        void onKeyboardChanged(boolean show, int keyboardHeight);
    }
}
