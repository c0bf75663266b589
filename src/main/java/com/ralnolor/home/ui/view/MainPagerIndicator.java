/*
 * Bottom tab bar for the home screen built on BasePagerIndicator. Each tab is inflated from
 * view_main_tab with an icon, text and a count badge, and is tagged with its entity key so setNews
 * and getNews can find it among tabViews. While attached, the bar listens on EventBus for
 * MessageUnreadEvent and refreshes the message tab's badge from MessageManager's total.
 */
package com.ralnolor.home.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.MessageManager;
import com.ralnolor.home.support.bus.event.MessageUnreadEvent;
import com.ralnolor.home.ui.view.entity.TabEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页底部的tab栏：图标、文字和未读数角标。消息tab的角标随MessageUnreadEvent更新。
 */
public class MainPagerIndicator extends BasePagerIndicator {

    /**
     * Key of the tab whose badge shows the unread message count.
     */
    public static final String KEY_MESSAGE = "message";

    public MainPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 1080 pixels over 4 tabs gives 270 each; a count of 0 divides by 1, not by 0.
     */
    @Override
    protected int getTabWidth(int count) {
        // Tabs share the full screen width equally.
        return getResources().getDisplayMetrics().widthPixels / Math.max(count, 1);
    }

    @Override
    protected View createTabView(Context context, TabEntity entity) {
        View tabView = LayoutInflater.from(context).inflate(R.layout.view_main_tab, null);
        ImageView iconView = (ImageView) tabView.findViewById(R.id.iv_tab_icon);
        TextView textView = (TextView) tabView.findViewById(R.id.tv_tab_text);
        if (entity.getIconResId() != 0) {
            // A state selector: the selected tab shows its highlighted icon.
            iconView.setImageResource(entity.getIconResId());
        }
        textView.setText(entity.getText());
        // setNews and getNews match tabs by comparing a key with this tag.
        tabView.setTag(R.id.tab_key, entity.getKey());
        showBadge(tabView, entity.getNews());
        return tabView;
    }

    @Override
    protected int getBgColor() {
        return 0xFFFFFFFF;
    }

    @Override
    protected int getTabHeight() {
        return getResources().getDimensionPixelSize(R.dimen.main_tab_height);
    }

    /**
     * Shows a count on the tab with the given key; null, empty or "0" hides it, above 99 shows
     * "99+".
     */
    public void setNews(String key, String news) {
        for (View tabView : tabViews) {
            if (key != null && key.equals(tabView.getTag(R.id.tab_key))) {
                showBadge(tabView, news);
            }
        }
    }

    /**
     * The badge text now shown on the tab with the given key, or null when hidden.
     */
    public String getNews(String key) {
        for (View tabView : tabViews) {
            if (key != null && key.equals(tabView.getTag(R.id.tab_key))) {
                TextView badge = (TextView) tabView.findViewById(R.id.tv_tab_badge);
                // Returns the text shown, not the number set: a count of 150 reads back as "99+".
                return badge.getVisibility() == VISIBLE ? badge.getText().toString() : null;
            }
        }
        return null;
    }

    private static void showBadge(View tabView, String news) {
        TextView badge = (TextView) tabView.findViewById(R.id.tv_tab_badge);
        int count = 0;
        boolean numeric = true;
        try {
            // Only numeric text is compared: " 7 " is trimmed to 7 for the check but shown as
            // given, and text such as "new" fails to parse and is shown as is.
            count = TextUtils.isEmpty(news) ? 0 : Integer.parseInt(news.trim());
        } catch (NumberFormatException e) {
            numeric = false;
        }
        // Empty text, or a number of 0 or less such as "0" or "-2", hides the badge.
        if (TextUtils.isEmpty(news) || (numeric && count <= 0)) {
            badge.setVisibility(GONE);
            return;
        }
        badge.setText(numeric && count > 99 ? "99+" : news);
        badge.setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated attach from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageUnreadChanged(MessageUnreadEvent event) {
        // The event's own contents are not read; the badge shows the manager's current total, and
        // a total of 0 hides it.
        setNews(KEY_MESSAGE, String.valueOf(MessageManager.getInstance().getTotalUnread()));
    }
}
