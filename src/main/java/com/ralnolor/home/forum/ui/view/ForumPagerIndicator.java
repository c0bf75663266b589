/*
 * Pager indicator with a transparent background. Each tab is a MessageSelectorView bound to its
 * TabEntity, 44dp high and half of the screen width less 100dp wide.
 */
package com.ralnolor.home.forum.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.ralnolor.home.account.ui.view.MessageSelectorView;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.ui.view.BasePagerIndicator;
import com.ralnolor.home.ui.view.entity.TabEntity;

/**
 * 论坛界面TabIndicator
 */

public class ForumPagerIndicator extends BasePagerIndicator {

    public ForumPagerIndicator(Context context) {
        super(context);
    }

    public ForumPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getBgColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected View createTabView(Context context, TabEntity tabEntity) {
        // The tab is built from this view's own context; the context argument is not used.
        MessageSelectorView selectorView = new MessageSelectorView(this.getContext());
        selectorView.bind(tabEntity);
        return selectorView;
    }

    @Override
    protected int getTabWidth(int parentWidth) {
        // parentWidth is ignored; with screenWidth 1080 and 3 px per dp, (1080 - 300) / 2 = 390 px
        // per tab, which leaves 100dp of the row outside the two tabs.
        return (VersionInfo.screenWidth - CommonUtil.dpToPx(this.getContext(), 100.0F)) / 2;
    }

    @Override
    protected int getTabHeight() {
        // The tab height is a fixed 44dp converted to pixels.
        return CommonUtil.dpToPx(this.getContext(), 44.0F);
    }
}
