/*
 * Supplies banner pages built by holders from a data list; when looping, the page count is 300
 * times the data size. Each page position is folded back to a data index by modulo, and the page
 * view itself is the page key. After every update the adapter moves the attached pager off its
 * first or last page, so setViewPager must run before any update.
 */
package com.ralnolor.home.support.banner.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ralnolor.home.R;
import com.ralnolor.home.support.banner.holder.BannerHolder;
import com.ralnolor.home.support.banner.holder.ViewHolderCreator;
import com.ralnolor.home.support.banner.view.CBLoopViewPager;

import java.util.List;

public class LoopPagerAdapter<T> extends PagerAdapter {
    protected ViewHolderCreator creator;
    protected List<T> data;
    private boolean looping = true;
    private CBLoopViewPager viewPager;
    /**
     * Multiplier for the looping page count: 5 items give 1500 pages.
     */
    private final int loopCount = 300;

    public LoopPagerAdapter(ViewHolderCreator holderCreator, List<T> datas) {
        this.creator = holderCreator;
        this.data = datas;
    }

    /**
     * Maps a pager position to a data index: with 5 items, position 1234 gives 1234 % 5 = 4; empty
     * data gives 0.
     */
    public int getRealPosition(int position) {
        int realCount = getDataSize();
        if (realCount == 0) {
            return 0;
        } else {
            return position % realCount;
        }
    }

    @Override
    public int getCount() {
        // Empty data gives 0 pages either way.
        return looping ? getDataSize() * loopCount : getDataSize();
    }

    public int getDataSize() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(getRealPosition(position), null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // 滑到首尾时重新定位，保证可以继续循环滑动
        int position = viewPager.getCurrentItem();
        // Only page 0 and page getCount() - 1 trigger a jump (1499 with 1500 pages); other
        // positions are set again as they are.
        if (position == 0) {
            position = viewPager.getFristItem();
        } else if (position == getCount() - 1) {
            position = viewPager.getLastItem();
        }
        try {
            viewPager.setCurrentItem(position, false);
        } catch (IllegalStateException ignored) {

        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setViewPager(CBLoopViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public View getView(int position, View view, ViewGroup container) {
        BannerHolder holder;
        // instantiateItem always passes null here, so each page gets a new holder; the holder is
        // kept in the view's tag so a passed-in view can find it again.
        if (view == null) {
            holder = (BannerHolder) creator.createHolder();
            view = holder.createView(container.getContext());
            view.setTag(R.id.cb_item_tag, holder);
        } else {
            holder = (BannerHolder) view.getTag(R.id.cb_item_tag);
        }
        // Binding is skipped for empty data, leaving the view as the holder created it.
        if (this.data != null && !this.data.isEmpty()) {
            holder.bindData(container.getContext(), position, this.data.get(position));
        }
        return view;
    }
}
