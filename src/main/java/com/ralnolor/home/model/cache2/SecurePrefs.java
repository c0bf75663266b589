/*
 * Stores string values in a separate preferences file, writing each value as Base64 of its UTF-8
 * bytes without line wraps. A null value removes the key instead of storing anything.
 */
package com.ralnolor.home.model.cache2;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 保存会话等敏感信息的偏好设置（独立文件，值不以明文存放：Base64编码）。
 */
public class SecurePrefs {
    private static final String PREFS_NAME = "secure_prefs";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Context context;

    private SecurePrefs(Context context) {
        // Keeps only the application context, so holding this object does not retain the caller's
        // Activity.
        this.context = context.getApplicationContext();
    }

    public static SecurePrefs get(Context context) {
        return new SecurePrefs(context);
    }

    public void put(String key, String value) {
        if (value == null) {
            PrefsUtils.remove(context, key, PREFS_NAME);
        } else {
            PrefsUtils.put(context, key, Base64.encodeToString(value.getBytes(UTF8), Base64.NO_WRAP), PREFS_NAME);
        }
    }
}
