package com.ralnolor.home.model;

/**
 * 请求的选项，由请求基类(request.BaseRequest)读取。
 * cacheMode (also named count): 0 network only, 1 cache only, 2 cache first, then network.
 * pullDown (also named selected): the request is a pull-down refresh. url (also named text): a
 * label of the list the request fills.
 */
public class ItemData {
    public static final int CACHE_NONE = 0;
    public static final int CACHE_ONLY = 1;
    public static final int CACHE_THEN_NETWORK = 2;

    private int cacheMode = CACHE_NONE;
    private boolean pullDown;
    private String url;

    public int getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    public void setCount(int count) {
        this.cacheMode = count;
    }

    public void setPullDown(boolean pullDown) {
        this.pullDown = pullDown;
    }

    public void setSelected(boolean selected) {
        this.pullDown = selected;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setText(String text) {
        this.url = text;
    }
}
