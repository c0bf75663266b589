// Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushConfig): the device token the
// stand-in's registerPush made, kept in the app's preferences.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class XGPushConfig {
    private static final String PREFS = "com.tencent.android.tpush.stand_in";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_REGISTERED = "registered";

    private XGPushConfig() {
    }

    /** The token while the device is registered, else null. */
    public static String getToken(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean(KEY_REGISTERED, false) ? prefs.getString(KEY_TOKEN, null) : null;
    }

    /** The device's token, made the first time (40 hex digits) and kept from then on. */
    static String obtainToken(Context context) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            byte[] bytes = new byte[20];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            token = sb.toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    static void setRegistered(Context context, boolean registered) {
        prefs(context).edit().putBoolean(KEY_REGISTERED, registered).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
