/*
 * Null-tolerant string helpers. Each alias delegates either to toSafeString or to equals, so a
 * change to one of those two methods changes all of its aliases. getLength measures display width,
 * keepText squeezes runs of blank lines, and toLong parses leniently.
 */
package com.ralnolor.home.util;

import android.text.TextUtils;

/**
 * 字符串工具（null安全）。
 * base.util.NullSafeStrings and base.util.StringUtil are subclasses: the same helpers under their
 * names.
 */
public class StringUtils {

    /**
     * null → ""，其他对象 → toString()
     */
    public static String toSafeString(Object value) {
        return value == null ? "" : value.toString();
    }

    public static String nullToEmpty(Object value) {
        return toSafeString(value);
    }

    public static String safeString(Object value) {
        return toSafeString(value);
    }

    public static String valueOf(Object value) {
        return toSafeString(value);
    }

    public static String asString(Object value) {
        return toSafeString(value);
    }

    public static String nullSafe(Object value) {
        return toSafeString(value);
    }

    /**
     * null安全的相等比较（两个null相等）
     */
    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isEqual(String a, String b) {
        return equals(a, b);
    }

    public static boolean matches(String a, String b) {
        return equals(a, b);
    }

    public static boolean equalsSafe(String a, String b) {
        return equals(a, b);
    }

    public static boolean stringsEqual(String a, String b) {
        return equals(a, b);
    }

    /**
     * 显示长度：ASCII字符计1，其他字符（如汉字）计2
     */
    public static int getLength(CharSequence text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            // Each UTF-16 char below 0x80 counts 1 and any other counts 2. For example, "a1"
            // followed by one CJK char gives 1 + 1 + 2 = 4. A character outside the BMP is two
            // chars, so it counts 4.
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    /**
     * 去掉首尾空白，连续的空行只保留一行；null → ""
     */
    public static String keepText(String text) {
        if (text == null) {
            return "";
        }
        // The pattern needs three or more line breaks, each with an optional \r and any trailing
        // whitespace, so two breaks stay as they are and any longer run becomes exactly one blank
        // line: "a\n\n\n\nb" gives "a\n\nb".
        return text.trim().replaceAll("(\\r?\\n\\s*){3,}", "\n\n");
    }

    /**
     * 解析为long，非数字返回0
     */
    public static long toLong(String text) {
        // TextUtils.isEmpty covers both null and the empty string.
        if (TextUtils.isEmpty(text)) {
            return 0L;
        }
        try {
            // Trimming lets " 42 " parse as 42. A value outside the long range throws
            // NumberFormatException, so it yields 0 just as non-digits do.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
