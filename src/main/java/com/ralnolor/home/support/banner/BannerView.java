package com.ralnolor.home.support.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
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
    private final int[] indicatorRes = new int[]{R.drawable.ui_banner_dot_normal, R.drawable.ui_banner_dot_selected};

    private LoopPagerAdapter<T> pageAdapter;
    private List<T> datas;
    private boolean canLoop = true;
    private PageIndicatorListener pageIndicatorListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = realPosition(position);
                if (pageIndicatorListener != null && real < indicators.size()) {
                    pageIndicatorListener.onPageSelected(real);
                } else if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int realPosition(int position) {
        return pageAdapter == null ? position : pageAdapter.getRealPosition(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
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
        this.datas = datas;
        pageAdapter = new LoopPagerAdapter<>(holderCreator, datas);
        viewPager.setAdapter(pageAdapter, canLoop);
        setPageIndicator();
        return this;
    }

    private void setPageIndicator() {
        indicatorLayout.removeAllViews();
        indicators.clear();
        int size = datas == null ? 0 : datas.size();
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
            dot.setImageResource(i == viewPager.getRealItem() ? indicatorRes[1] : indicatorRes[0]);
            indicators.add(dot);
            indicatorLayout.addView(dot);
        }
        pageIndicatorListener = new PageIndicatorListener(indicators, indicatorRes);
        pageIndicatorListener.setListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Redraws the pages after the data list given to setPages changed.
     */
    public void notifyDataSetChanged() {
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
            setPageIndicator();
        }
    }

    /**
     * With false the pages do not wrap around (a single banner cannot be swiped).
     */
    public BannerView<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        viewPager.setCanLoop(canLoop);
        return this;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    /**
     * Gets the data index of a tapped page.
     */
    public BannerView<T> setOnItemClickListener(PageIndexListener onItemClickListener) {
        viewPager.setOnItemClickListener(onItemClickListener);
        return this;
    }

    /**
     * Page changes, with data indexes.
     */
    public BannerView<T> setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
        return this;
    }

    public int getCurrentItem() {
        return viewPager.getRealItem();
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(viewPager.getFristItem() + index, false);
    }

    public CBLoopViewPager getViewPager() {
        return viewPager;
    }

    public View getIndicatorLayout() {
        return indicatorLayout;
    }
}
