package com.ralnolor.home.util;

/*
 * How the xs form field is built (the backend reads it back with the same key):
 *   plain = the params as "k=v&k=v..." in key order, each key and value URL-encoded (UTF-8),
 *           a null value written as "";
 *   aesKey = the UTF-8 bytes of key when they are exactly 16 bytes, else the 16-byte MD5 of them;
 *   xs = Base64 (standard alphabet, NO_WRAP, with padding) of AES/ECB/PKCS5Padding(aesKey, plain).
 * The key is md5Short(nonce) (first 16 lower-case hex chars of MD5(nonce)) or the session's ekey.
 * sn = buildSignSource(params): lower-case hex MD5 of the same "k=v&..." text, values not encoded.
 * nonce = hashSegments(path, di, timestamp): lower-case hex MD5 of path + di + timestamp.
 */

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.ralnolor.home.application.BaseApplication;
import com.ralnolor.home.hotfix.Md5Util;
import com.ralnolor.home.model.cache2.PrefsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：设备标识(di)、nonce、签名串(sn)和加密参数(xs)。
 */
public class SignUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String KEY_DEVICE_UUID = "key_device_uuid";

    private static String deviceId;

    /**
     * 签名串：按key排序的 k=v&k=v 的MD5
     */
    public static String buildSignSource(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=').append(StringUtils.toSafeString(entry.getValue()));
            }
        }
        return md5(sb.toString());
    }

    /**
     * MD5的前16位（小写十六进制）
     */
    public static String md5Short(String text) {
        return md5(text).substring(0, 16);
    }

    /**
     * 用key加密参数，得到表单字段xs（格式见文件开头）
     */
    public static String signRequest(String key, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(urlEncode(entry.getKey())).append('=').append(urlEncode(entry.getValue()));
            }
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey(key), "AES"));
            byte[] sealed = cipher.doFinal(sb.toString().getBytes(UTF8));
            return Base64.encodeToString(sealed, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("xs: " + e, e);
        }
    }

    /**
     * nonce：接口路径、设备标识和时间戳(秒)的MD5
     */
    public static String hashSegments(String path, String deviceId, long timestamp) {
        return md5(StringUtils.toSafeString(path) + StringUtils.toSafeString(deviceId) + timestamp);
    }

    /**
     * 设备标识(di)：ANDROID_ID的MD5；取不到时用首次生成并保存的UUID
     */
    public static synchronized String buildDeviceId() {
        if (deviceId == null) {
            Context context = BaseApplication.instance;
            String seed = null;
            if (context != null) {
                seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(seed)) {
                    seed = PrefsUtils.getString(context, KEY_DEVICE_UUID, null);
                    if (TextUtils.isEmpty(seed)) {
                        seed = UUID.randomUUID().toString();
                        PrefsUtils.putString(context, KEY_DEVICE_UUID, seed);
                    }
                }
            }
            if (TextUtils.isEmpty(seed)) {
                return md5(UUID.randomUUID().toString());
            }
            deviceId = md5(seed);
        }
        return deviceId;
    }

    private static byte[] aesKey(String key) throws Exception {
        byte[] raw = StringUtils.toSafeString(key).getBytes(UTF8);
        if (raw.length == 16) {
            return raw;
        }
        return MessageDigest.getInstance("MD5").digest(raw);
    }

    private static String urlEncode(String text) {
        try {
            return URLEncoder.encode(StringUtils.toSafeString(text), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        return Md5Util.md5Bytes(StringUtils.toSafeString(text).getBytes(UTF8));
    }
}
