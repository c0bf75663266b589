/*
 * Keeps a horizontally scrolling row of text tabs in step with a ViewPager. setViewPager registers
 * this view as the pager's page-change listener and builds one tab per adapter page. A tab click
 * moves the pager, and the pager's onPageSelected calls setCurrentItem, which marks the matching
 * tab selected and posts a scroll that centres it. Page events then go on to an optional outer
 * listener. setViewPager has to run before notifyDataSetChanged or setCurrentItem, because both
 * need the bound pager.
 */
package com.ralnolor.home.support.viewpagerindicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolor.home.R;

/**
 * ViewPager的标题tab栏：标题取自adapter的getPageTitle，点击tab切换页面，选中的tab滚动到中间。
 * 子类可以通过 getTabWidth / getTabBackground 定制tab宽度和背景。
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Used for pages whose adapter title is null, so every page still gets a tab.
     */
    private static final CharSequence EMPTY_TITLE = "";

    /**
     * Holds the tabs in page order; a tab's child index equals its page index, and animateToTab
     * and setCurrentItem rely on that.
     */
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Last page selected through setCurrentItem; notifyDataSetChanged selects it again after a
     * rebuild.
     */
    private int selectedTabIndex;
    /**
     * The pending centring scroll, kept so that a newer selection or detaching can cancel it; the
     * runnable clears it once it has run.
     */
    private Runnable tabSelector;

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every child of tabLayout is a TabView built by addTab, so the cast holds for any tab
            // click.
            viewPager.setCurrentItem(((TabView) view).getIndex());
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Width of each tab in pixels; 0 or less lets each tab wrap its title.
     */
    protected int getTabWidth() {
        return 0;
    }

    /**
     * Background of each tab; a state list shows the selected tab.
     */
    protected Drawable getTabBackground() {
        return getResources().getDrawable(R.drawable.ui_tab_indicator_bg);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll that had not run when the view was detached is posted again here, because
        // tabSelector is cleared only when it runs.
        if (tabSelector != null) {
            post(tabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
    }

    /**
     * Posts the scroll instead of scrolling now, so the tab's position and width are read after
     * any pending layout of newly added tabs.
     */
    private void animateToTab(final int position) {
        final View tabView = tabLayout.getChildAt(position);
        if (tabView == null) {
            return;
        }
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
        tabSelector = new Runnable() {
            public void run() {
                // Centres the tab: a tab at left 300 and 100 wide in a 500-wide strip gives 300 -
                // (500 - 100) / 2 = 100.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                tabSelector = null;
            }
        };
        post(tabSelector);
    }

    private void addTab(int index, CharSequence text) {
        final TabView tabView = new TabView(getContext());
        tabView.index = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setText(text);
        tabView.setGravity(Gravity.CENTER);
        tabView.setSingleLine(true);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tab_indicator_text_size));
        tabView.setTextColor(getResources().getColorStateList(R.color.ui_tab_indicator_text));
        int padding = getResources().getDimensionPixelSize(R.dimen.tab_indicator_padding);
        tabView.setPadding(padding, 0, padding, 0);
        Drawable background = getTabBackground();
        if (background != null) {
            tabView.setBackgroundDrawable(background);
        }
        // A subclass width above 0 fixes every tab's width; otherwise each tab wraps its padded
        // title.
        int width = getTabWidth();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabLayout.addView(tabView, lp);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Also sets the pager to the page it already shows and records the index for later
        // rebuilds.
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing, so the tabs are not rebuilt.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Stops the old pager from driving these tabs.
            viewPager.removeOnPageChangeListener(this);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager adapter's titles; call after the adapter's pages change.
     */
    public void notifyDataSetChanged() {
        // Needs a bound pager, because viewPager is read here without a null check.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            addTab(i, title);
        }
        // Keeps the selection in range when pages are removed: index 5 with 3 pages becomes 2, and
        // any index with 0 pages becomes 0.
        if (selectedTabIndex >= count) {
            selectedTabIndex = Math.max(count - 1, 0);
        }
        setCurrentItem(selectedTabIndex);
        requestLayout();
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedTabIndex = item;
        viewPager.setCurrentItem(item);

        final int tabCount = tabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabLayout.getChildAt(i);
            // Exactly one tab, the one at item, is marked selected; an item outside the tabs
            // leaves all of them unselected and scrolls nowhere.
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(item);
            }
        }
    }

    /**
     * The pager's page changes go to this listener, after the tabs are updated.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private static class TabView extends TextView {
        /**
         * Page index of this tab, set by addTab.
         */
        private int index;

        TabView(Context context) {
            super(context);
        }

        public int getIndex() {
            return index;
        }
    }
}
