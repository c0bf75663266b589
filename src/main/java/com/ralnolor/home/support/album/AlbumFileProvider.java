package com.ralnolor.home.support.album;

import android.support.v4.content.FileProvider;

/**
 * 拍照时把输出文件交给相机应用的FileProvider（单独的类，避免与其它FileProvider声明冲突）
 */
public class AlbumFileProvider extends FileProvider {

    /**
     * The authority declared in the manifest for this provider.
     */
    public static String getAuthority(android.content.Context context) {
        return context.getPackageName() + ".album.fileprovider";
    }
}
