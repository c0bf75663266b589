// Stand-in for the Umeng social SDK (com.umeng.socialize.media.UMImage): a picture to share, by URL
// or drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    @Override
    public String toString() {
        return url != null ? "UMImage(" + url + ")" : "UMImage(res 0x" + Integer.toHexString(resId) + ")";
    }
}
