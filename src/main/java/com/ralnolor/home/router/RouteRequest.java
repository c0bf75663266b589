/*
 * Mutable holder for one routing call: the context to start from, the route URL, an optional
 * request code and result fragment, and a callback. UrlDispatcher reads all of these once, when it
 * is constructed.
 */
package com.ralnolor.home.router;

import android.content.Context;
import android.support.v4.app.Fragment;

public class RouteRequest {
    private Context context;
    private String url;
    /**
     * Stays at 0 unless set; only a value above 0 makes UrlDispatcher start the screen for a
     * result.
     */
    private int requestCode;
    private RouteCallback callback;
    private Fragment fragment; // 用于fragment.onActivityResult()

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public RouteCallback getCallback() {
        return callback;
    }

    public void setCallback(RouteCallback callback) {
        this.callback = callback;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
