/*
 * Builds a screen-wide popup that briefly shows either the number of new feed items or one of
 * three stock "nothing new" tips, and counts per channel how many stock tips have been shown. The
 * constructor picks the text and updates the static per-channel counters and shuffled orders.
 * canShowTip reads those counters, and clearShowCounts empties them for every channel. show builds
 * the popup on first use, places it at the given vertical offset in the anchor's window, and posts
 * its own dismissal two seconds later on the caller's handler.
 */
package com.ralnolor.home.feed.ui.popup;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.log.LogTrace;
import com.ralnolor.home.thirdparty.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 首页内容刷新后的提示气泡
 * <p>
 * 1、有新数据，给出新数据条数的提示，并重置该频道的展示次数
 * 2、无新数据，按随机顺序出现固定的文案，展示3次之后 canShowTip 返回 false
 */
public class NewFeedTipsPopup {
    private static final long dismissDelay = 300;
    /**
     * This state is static and keyed by the channel id, so all popups share it for the life of the
     * process.
     */
    private static Map<Long, Integer> showCounts = new HashMap<>();
    /**
     * Per channel, a shuffled order of tipTexts indices, drawn when that channel's count is 0 and
     * reused for its following tips.
     */
    private static Map<Long, int[]> tipOrders = new HashMap<>();
    private Activity activity;
    private PopupWindow popupWindow;
    private int newCount;
    private String tipText;
    /**
     * Filled once from the first activity that builds a popup, then shared by every instance.
     */
    private static List<String> tipTexts;
    /**
     * Supplied by the caller; the delayed dismiss runs on it, so removing its callbacks cancels
     * the auto-dismiss.
     */
    private Handler handler;

    public NewFeedTipsPopup(Activity activity, int newCount, Handler handler, long channelId) {
        this.activity = activity;
        this.handler = handler;
        this.newCount = newCount;

        if (tipTexts == null) {
            tipTexts = new ArrayList<>(3);
            tipTexts.add(activity.getString(R.string.no_new_feeds_tips));
            tipTexts.add(activity.getString(R.string.no_new_feeds_tips2));
            tipTexts.add(activity.getString(R.string.no_new_feeds_tips3));
        }

        // New items reset the channel's count to 0, so canShowTip allows three more no-new-items
        // tips for that channel.
        if (newCount > 0) {
            resetShowCount(channelId);
            tipText = String.format(activity.getString(R.string.new_feeds_tips), "" + newCount);
        } else {
            Integer showCount = showCounts.get(channelId);
            if (showCount == null) {
                showCount = 0;
            }

            // A count of 0 means the channel's first no-new tip or the first one after a reset; a
            // fresh order is drawn only then.
            if (showCount == 0) {
                // 首次出现，生成展现顺序
                int[] orderIndexes = shuffledIndices(tipTexts.size());
                tipOrders.put(channelId, orderIndexes);
            }
            int[] orders = tipOrders.get(channelId);
            // Example: with order {2, 0, 1}, counts 0, 1 and 2 show texts 2, 0 and 1. The modulo
            // keeps the lookup in range if more tips are built without checking canShowTip; count
            // 3 wraps back to text 2.
            tipText = tipTexts.get(orders[showCount % tipTexts.size()] % tipTexts.size());
            showCounts.put(channelId, showCount + 1);
        }
    }

    /**
     * True while fewer than 3 no-new tips were shown for that channel, including one with no entry.
     */
    public static boolean canShowTip(long channelId) {
        Integer showCount = showCounts.get(channelId);
        return showCount == null || showCount < 3;
    }

    /**
     * Fills 0..size-1, then swaps each position with a randomly chosen one, so the result always
     * holds every index exactly once. A size of 0 yields an empty array.
     */
    public static int[] shuffledIndices(int size) {
        int[] data = new int[size];
        for (int i = 0; i < size; i++) {
            data[i] = i;
        }

        Random random = new Random();
        for (int i = 0; i < size; i++) {
            int p = random.nextInt(size);
            int t = data[i];
            data[i] = data[p];
            data[p] = t;
        }
        return data;
    }

    private void resetShowCount(long channelId) {
        showCounts.put(channelId, 0);
    }

    /**
     * Resets every channel at once. tipOrders is left as is, but a missing count reads as 0, so a
     * fresh order is drawn next time.
     */
    public static void clearShowCounts() {
        showCounts.clear();
    }

    /**
     * Built once per instance with the text chosen in the constructor. It is as wide as
     * VersionInfo.screenWidth, and the final constructor argument makes it focusable.
     */
    private void ensurePopup() {
        if (popupWindow == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.toast_new_feed_tips, null);
            bindText(view);
            popupWindow = new PopupWindow(view, VersionInfo.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setClippingEnabled(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setAnimationStyle(R.style.newtips_anim_style);
        }
    }

    private void bindText(View view) {
        TextView contentView = (TextView) view.findViewById(R.id.tv_content);
        contentView.setText(tipText);
        // New items and the stock tips use different backgrounds.
        if (newCount > 0) {
            contentView.setBackground(activity.getResources().getDrawable(R.drawable.feed_tips_bg));
        } else {
            contentView.setBackground(activity.getResources().getDrawable(R.drawable.feed_tips_bg_no_msg));
        }
    }

    public void show(View anchor, int offsetY) {
        ensurePopup();

        // A non-positive offset falls back to 64 dp (44 + 20).
        if (offsetY <= 0) {
            offsetY = CommonUtil.dpToPx(activity, 44 + 20);
        }
        // A failure to show is only reported to analytics, and the dismissal is still scheduled.
        try {
            popupWindow.update();
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, offsetY);
        } catch (Exception e) {
            Analytics.trackEvent(LApplication.instance, LogTrace.callerMessage(e.toString()));
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
