/*
 * Static JSON helpers built on one shared Gson instance; the Type overload handles generic
 * targets, such as lists, that a Class cannot describe.
 */
package com.ralnolor.home.support.json;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON转换（Gson）。parseBean, parse and fromJson(String, Class) are the same call; each gives null
 * for null or empty input.
 */
public class JsonUtils {
    /**
     * Gson instances are thread-safe, so this single instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        // TextUtils.isEmpty covers both null and "", so neither reaches Gson; malformed JSON still
        // makes Gson throw.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, clazz);
    }

    /**
     * 泛型类型（如TypeToken<List<X>>的getType()）的解析，调用方自行强转
     */
    public static Object fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, type);
    }

    public static <T> T parseBean(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }
}
