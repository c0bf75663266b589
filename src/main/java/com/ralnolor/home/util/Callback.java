/*
 * A single no-argument hook, called when some work such as closing a dialog has finished.
 */
package com.ralnolor.home.util;

/**
 * 结束回调（对话框、弹窗关闭后调用）。
 */
public interface Callback {
    void onFinished();
}
