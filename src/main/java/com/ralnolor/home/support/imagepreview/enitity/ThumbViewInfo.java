/*
 * Parcelable value for one preview image: its address and, optionally, the on-screen bounds of its
 * thumbnail.
 */
package com.ralnolor.home.support.imagepreview.enitity;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预览的一张图：图片地址和缩略图在屏幕上的位置
 */
public class ThumbViewInfo implements Parcelable {

    private String url;
    private Rect bounds;

    public ThumbViewInfo(String url) {
        this.url = url;
    }

    protected ThumbViewInfo(Parcel in) {
        url = in.readString();
        // Fields are read in the order writeToParcel writes them, url then bounds. Rect's class
        // loader is needed to rebuild the nested Parcelable. bounds comes back null when setBounds
        // was never called.
        bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    public String getUrl() {
        return url;
    }

    /**
     * On-screen bounds of the thumbnail the preview was opened from.
     */
    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(bounds, flags);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild ThumbViewInfo objects, for example
     * from the Intent's parcelable list.
     */
    public static final Creator<ThumbViewInfo> CREATOR = new Creator<ThumbViewInfo>() {
        @Override
        public ThumbViewInfo createFromParcel(Parcel source) {
            return new ThumbViewInfo(source);
        }

        @Override
        public ThumbViewInfo[] newArray(int size) {
            return new ThumbViewInfo[size];
        }
    };
}
