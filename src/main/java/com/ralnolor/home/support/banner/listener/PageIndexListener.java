/*
 * Callback taking the new page index whenever a caller reports a change.
 */
package com.ralnolor.home.support.banner.listener;

public interface PageIndexListener {
    void onIndexChanged(int index);
}
