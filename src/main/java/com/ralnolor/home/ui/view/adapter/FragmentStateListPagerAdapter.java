/*
 * Backs a ViewPager with a replaceable fragment list. setFragments swaps in the new fragments,
 * sets pendingRefreshCount to the new page count and notifies. getItemPosition counts those down,
 * returning POSITION_NONE for each so that existing pages are rebuilt. Once the count reaches zero
 * it returns the base class answer.
 */
package com.ralnolor.home.ui.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.ralnolor.home.ui.view.adapter
 * @Description: 未处理getPageTitle的使用
 */
public class FragmentStateListPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private int pendingRefreshCount;

    public FragmentStateListPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<Fragment>();
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments.clear();
        if (fragments != null && fragments.size() > 0) {
            this.fragments.addAll(fragments);
        }
        // The counter tracks calls, not particular fragments: with two fragments, the first two
        // getItemPosition calls after this return POSITION_NONE whichever objects they ask about.
        pendingRefreshCount = getCount();

        notifyDataSetChanged();
    }

    // 返回指定位置的Fragment
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        int result;
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            result = POSITION_NONE;
        } else {
            result = super.getItemPosition(object);
        }
        return result;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
