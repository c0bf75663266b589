/*
 * PopupWindow whose dismiss first calls the optional Callback's onFinished while the window is
 * still showing, then does the normal dismissal; a null callback just skips the notification.
 */
package com.ralnolor.home.ui.popup;

import android.widget.PopupWindow;

import com.ralnolor.home.util.Callback;

/**
 * 类描述：关闭前回调通知的PopupWindow
 */

public class DismissCallbackPopup extends PopupWindow {

    protected Callback dismissCallback;

    public void setDismissCallback(Callback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void dismiss() {
        if (dismissCallback != null) {
            dismissCallback.onFinished();
        }
        super.dismiss();
    }
}
