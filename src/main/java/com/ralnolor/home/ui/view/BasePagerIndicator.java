/*
 * Tab strip for a pager. Subclasses supply the tab views, sizes and background color, and this
 * class lays them out, tracks the selected tab and reports clicks. setTabs rebuilds the strip,
 * tags each view with its index and selects tab 0 without notifying listeners. A click on another
 * tab selects it and calls OnPageChangeListener, while a click on the current tab calls
 * OnCurrentClickListener instead. setCurrentTab changes only selection state, so it can be driven
 * from a pager without triggering callbacks.
 */
package com.ralnolor.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralnolor.home.ui.view.entity.TabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * viewpager指示条的基类
 */
public abstract class BasePagerIndicator extends FrameLayout {

    /**
     * Horizontal row holding the tab views, drawn over the background strip and aligned to the
     * bottom.
     */
    private LinearLayout tabContainer;
    /**
     * Tab views in index order; a view's position here equals the Integer tag set in setTabs.
     */
    protected List<View> tabViews = new ArrayList<>();
    private List<View> tabViewList = new ArrayList<>();
    private OnPageChangeListener pageChangeListener;
    private OnCurrentClickListener currentClickListener;

    /**
     * Index last passed to setCurrentTab, compared with a clicked tab's tag to choose between the
     * two listeners.
     */
    private int currentTab;

    public BasePagerIndicator(Context context) {
        super(context);
        initLayout();
    }

    public BasePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public BasePagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    /**
     * Runs from every constructor, so getTabHeight and getBgColor are called before subclass field
     * initializers run, and implementations must not depend on subclass fields. A background color
     * of 0 leaves the strip without a background.
     */
    private void initLayout() {
        View gray = new View(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, getTabHeight());
        lp.gravity = Gravity.BOTTOM;
        if (getBgColor() != 0) {
            gray.setBackgroundColor(getBgColor());
        }
        addView(gray, lp);

        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.BOTTOM);
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        addView(tabContainer, lp);
    }

    /**
     * A null or empty list is ignored and the previous tabs stay. Every tab gets the same size,
     * getTabWidth(count) by getTabHeight; for example 4 tabs all use getTabWidth(4).
     */
    public void setTabs(List<TabEntity> tabList) {
        if (tabList == null || tabList.size() == 0) {
            return;
        }

        tabViews.clear();
        tabContainer.removeAllViews();
        int count = tabList.size();

        int width = getTabWidth(count);
        tabViewList.clear();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, getTabHeight());
            lp.gravity = Gravity.BOTTOM;

            TabEntity entity = tabList.get(i);
            View tabView = createTabView(getContext(), entity);
            tabViewList.add(tabView);

            tabView.setTag(i);
            tabView.setOnClickListener(tabClickListener);
            tabViews.add(tabView);

            tabContainer.addView(tabView, lp);
        }

        setCurrentTab(0);
    }

    protected abstract int getTabWidth(int count);

    protected abstract View createTabView(Context context, TabEntity entity);

    protected abstract int getBgColor();

    protected abstract int getTabHeight();

    OnClickListener tabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Views without a tag were not created by setTabs and are skipped.
            if (v.getTag() == null) {
                return;
            }

            Integer position = (Integer) v.getTag();
            if (currentTab == position) {
                if (currentClickListener != null) {
                    currentClickListener.onCurrentClick(currentTab);
                }
            } else {
                setCurrentTab(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }
        }
    };

    /**
     * A position outside the list leaves every tab unselected but is still stored as current.
     */
    public void setCurrentTab(int position) {
        currentTab = position;
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == position) {
                tabViews.get(i).setSelected(true);
            } else {
                tabViews.get(i).setSelected(false);
            }
        }
    }

    public void setOnCurrentClickListener(OnCurrentClickListener currentListener) {
        currentClickListener = currentListener;
    }

    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Returns null when position is at or beyond the tab count.
     */
    public View getTabView(int position) {
        return position < tabViews.size() ? tabViews.get(position) : null;
    }

    public static interface OnCurrentClickListener {

        void onCurrentClick(int position);
    }

    public interface OnPageChangeListener {

        void onPageSelected(int position);
    }
}
