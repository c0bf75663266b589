/*
 * Shows a looping pager of pages with a row of dots at the bottom centre, and forces a height of
 * half the width when the parent gives no exact height. setPages builds a LoopPagerAdapter from
 * the holder creator and data, hands it to the CBLoopViewPager and rebuilds the dots. The pager's
 * page-change callback turns loop positions into data indexes before passing them to the dot
 * listener. Loop and click settings are passed through to the pager.
 */
package com.ralnolor.home.support.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnolor.home.R;
import com.ralnolor.home.support.banner.adapter.LoopPagerAdapter;
import com.ralnolor.home.support.banner.holder.ViewHolderCreator;
import com.ralnolor.home.support.banner.listener.PageIndexListener;
import com.ralnolor.home.support.banner.listener.PageIndicatorListener;
import com.ralnolor.home.support.banner.view.CBLoopViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：setPages 设置页面的holder和数据，页数大于1时显示圆点指示器，点击页面回调数据下标。
 * Without an exact height it is half as high as it is wide.
 */
public class BannerView<T> extends RelativeLayout {

    private static final float HEIGHT_RATIO = 0.5f;

    private final CBLoopViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final ArrayList<ImageView> indicators = new ArrayList<>();
    /**
     * Index 0 is the normal dot and index 1 the selected one; the dot listener receives the same
     * pair.
     */
    private final int[] indicatorRes = new int[]{R.drawable.ui_banner_dot_normal, R.drawable.ui_banner_dot_selected};

    private LoopPagerAdapter<T> pageAdapter;
    private boolean canLoop = true;
    private PageIndicatorListener pageIndicatorListener;

    public BannerView(Context context) {
        super(context);
        viewPager = new CBLoopViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.banner_indicator_margin);
        addView(indicatorLayout, lp);

        // The pager reports raw loop positions; the dots need the data index.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int real = realPosition(position);
                // The bound check skips changes reported when there are fewer dots than the index,
                // as with one page or none, where the listener is also null.
                if (pageIndicatorListener != null && real < indicators.size()) {
                    pageIndicatorListener.onPageSelected(real);
                }
            }
        });
    }

    private int realPosition(int position) {
        // Before setPages there is no adapter, so the raw position is passed on unchanged.
        return pageAdapter == null ? position : pageAdapter.getRealPosition(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a width of 720 and no exact height, the height is set to exactly 360.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * HEIGHT_RATIO), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Builds the pages: one holder from the creator per page, bound to the matching item.
     */
    public BannerView<T> setPages(ViewHolderCreator holderCreator, List<T> datas) {
        pageAdapter = new LoopPagerAdapter<>(holderCreator, datas);
        // The stored loop setting goes with the adapter, so setCanLoop called before setPages
        // still applies.
        viewPager.setAdapter(pageAdapter, canLoop);
        // Null data counts as no pages.
        setPageIndicator(datas == null ? 0 : datas.size());
        return this;
    }

    private void setPageIndicator(int size) {
        indicatorLayout.removeAllViews();
        indicators.clear();
        // With one page or none the dots are hidden and the listener dropped, so page changes
        // update nothing.
        if (size <= 1) {
            pageIndicatorListener = null;
            indicatorLayout.setVisibility(GONE);
            return;
        }
        indicatorLayout.setVisibility(VISIBLE);
        int margin = getResources().getDimensionPixelSize(R.dimen.banner_indicator_space);
        for (int i = 0; i < size; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(margin, 0, margin, 0);
            // The dot of the page the pager now shows starts selected; setAdapter has already
            // moved the pager to its first item.
            dot.setImageResource(i == viewPager.getRealItem() ? indicatorRes[1] : indicatorRes[0]);
            indicators.add(dot);
            indicatorLayout.addView(dot);
        }
        // Created only after every dot exists, so the listener holds the full list.
        pageIndicatorListener = new PageIndicatorListener(indicators, indicatorRes);
    }

    /**
     * With false the pages do not wrap around (a single banner cannot be swiped).
     */
    public BannerView<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        // The pager returns to its first item when it already has an adapter.
        viewPager.setCanLoop(canLoop);
        return this;
    }

    /**
     * Gets the data index of a tapped page.
     */
    public BannerView<T> setOnItemClickListener(PageIndexListener onItemClickListener) {
        viewPager.setOnItemClickListener(onItemClickListener);
        return this;
    }

    public CBLoopViewPager getViewPager() {
        return viewPager;
    }
}
