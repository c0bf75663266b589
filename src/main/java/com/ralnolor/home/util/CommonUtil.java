/*
 * Static helpers shared across screens: dp-to-pixel rounding, clipboard copy, text cleanup, link
 * opening, lenient number parsing, and list comparison and de-duplication. Each method stands
 * alone. keepText and parseLongSafe pass straight through to StringUtils. openUrl wraps web
 * addresses into the in-app browser route before handing them to Router.
 */
package com.ralnolor.home.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.ralnolor.home.router.ExtraKeys;
import com.ralnolor.home.router.RoutePaths;
import com.ralnolor.home.router.Router;

import java.util.Collections;
import java.util.List;

/**
 * 通用工具：尺寸换算、剪贴板、文本整理、安全的数字解析、列表比较。
 */
public class CommonUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5+0.5, which becomes 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void copyToClipboard(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The label "text" is only the clip's description. The content itself is copied as
            // plain text.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * 发送前整理用户输入：去掉首尾空白，连续的空行只保留一行
     */
    public static String keepText(String text) {
        return StringUtils.keepText(text);
    }

    /**
     * 整理服务端返回的文本，使其中的链接保持可用：HTML转义的&amp;等还原成原字符
     */
    public static String keepUrl(String text) {
        if (text == null) {
            return "";
        }
        // &amp; is undone last, so only one level is decoded. For example, &amp;lt; becomes &lt;,
        // not <.
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
    }

    /**
     * 打开链接：站内链接交给Router，http(s)网页链接用内置浏览器(/browser?url=)打开
     */
    public static void openUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                // The original address becomes the value of the browser route's url parameter.
                url = Router.buildUrlWithParams(RoutePaths.PATH_BROWSER, Collections.singletonMap(ExtraKeys.KEY_URL, url));
            }
            Router.openUrl(context, url);
        }
    }

    public static int parseIntSafe(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            // Spaces around the number are trimmed before parsing. Empty, non-numeric or
            // out-of-int-range text all give 0, which cannot be told apart from a real 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long parseLongSafe(String text) {
        return StringUtils.toLong(text);
    }

    /**
     * 两个列表逐项equals相等（null与空列表相等）
     */
    public static boolean listsEqual(List<?> a, List<?> b) {
        // A null list counts as size 0, so null and an empty list compare equal.
        int sizeA = a == null ? 0 : a.size();
        int sizeB = b == null ? 0 : b.size();
        if (sizeA != sizeB) {
            return false;
        }
        for (int i = 0; i < sizeA; i++) {
            Object x = a.get(i);
            Object y = b.get(i);
            // Null-safe element check: two nulls match, and a null never matches a value.
            if (x == null ? y != null : !x.equals(y)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 从newItems中去掉existing里已有的项，避免分页加载时重复
     */
    public static void removeCommonItems(List<?> existing, List<?> newItems) {
        // Nothing to remove when either list is null or existing is empty.
        if (existing == null || newItems == null || existing.isEmpty()) {
            return;
        }
        // removeAll uses the elements' equals and drops every matching element from newItems,
        // repeats included. newItems must be mutable.
        newItems.removeAll(existing);
    }
}
