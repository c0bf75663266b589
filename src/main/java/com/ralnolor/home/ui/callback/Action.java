/*
 * Single no-argument callback; implementers supply perform for callers to invoke.
 */
package com.ralnolor.home.ui.callback;

/**
 * 类描述：抽象接口
 */

public interface Action {
    void perform();
}
