/*
 * TabPageIndicator variant whose tabs each take a fixed third of the screen width and use the
 * forum tab background drawable.
 */
package com.ralnolor.home.forum.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ralnolor.home.R;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.support.viewpagerindicator.TabPageIndicator;

/**
 * 论坛页面TabIndicator
 */

public class ForumPageTabIndicator extends TabPageIndicator {

    public ForumPageTabIndicator(Context context) {
        super(context);
    }

    public ForumPageTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTabWidth() {
        // The width depends only on the screen width, so 1080 px gives 360 px per tab however many
        // tabs there are.
        return VersionInfo.screenWidth / 3;
    }

    @Override
    protected Drawable getTabBackground() {
        // The drawable is fetched from resources on every call rather than cached here.
        return this.getResources().getDrawable(R.drawable.forum_pager_tab_indicator);
    }
}
