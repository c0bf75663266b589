/*
 * Supplies one page per channel to a ViewPager and keeps the fragment made for each channel.
 * getItem decides which fragment class to build and records it in fragmentCache under the
 * channel's id. getItemId returns that id, so fragments stay with their channel instead of their
 * slot. When setChannels replaces the list, getItemPosition either finds a page's fragment under a
 * channel that is still listed or drops it from the cache and returns POSITION_NONE. That makes
 * the pager remove the page. getCachedFragment lets callers reach the live fragment for a
 * position.
 */
package com.ralnolor.home.feed.ui.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralnolor.home.feed.ui.fragment.FeedListFragment;
import com.ralnolor.home.feed.ui.fragment.RecommendCategoryFragment;
import com.ralnolor.home.feed.ui.view.entity.ChannelItemEntity;
import com.ralnolor.home.ui.fragment.LBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelPagerAdapter extends FragmentPagerAdapter {
    private List<ChannelItemEntity> channels = new ArrayList<>();
    private Fragment currentFragment;

    /**
     * Maps a channel id to the fragment built for it. Entries are added in getItem and removed
     * only when getItemPosition finds that a fragment's channel is gone.
     */
    private Map<Long, Fragment> fragmentCache = new HashMap<>();

    public ChannelPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setChannels(List<ChannelItemEntity> channels) {
        // The list is copied into the adapter's own list, and passing null clears it. The notify
        // call that follows makes the pager check every page again through getItemPosition.
        this.channels.clear();
        if (channels != null) {
            this.channels.addAll(channels);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // A position past the end maps to id 0 instead of throwing.
        return position >= channels.size() ? 0 : channels.get(position).getId();
    }

    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment) object;
        // A page whose channel is still listed keeps its fragment and moves to that channel's
        // position; the cached fragments are compared, so no new fragment is built here.
        for (int i = 0; i < getCount(); i++) {
            if (fragment.equals(fragmentCache.get(getItemId(i)))) {
                return i;
            }
        }

        // The fragment's channel is no longer listed, so its cache entry is removed. The loop
        // stops at the first match because changing the map while iterating it would fail.
        for (Map.Entry<Long, Fragment> entry : fragmentCache.entrySet()) {
            if (entry.getValue().equals(fragment)) {
                fragmentCache.remove(entry.getKey());
                break;
            }
        }

        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        long id = getItemId(position);
        LBaseFragment fragment;
        // The channel with id 1 gets a FeedListFragment, and every other channel gets a
        // RecommendCategoryFragment. Each is built from that channel's entity.
        if (channels.get(position % channels.size()).getId() == 1) {
            fragment = FeedListFragment.newInstance(channels
                    .get(position % channels.size()));
        } else {
            fragment = RecommendCategoryFragment.newInstance(channels
                    .get(position % channels.size()));
        }

        // The fragment is cached under the channel id, not the position, so the lookups by id in
        // getItemPosition and getCachedFragment find it after the channels are reordered.
        fragmentCache.put(id, fragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ChannelItemEntity item = channels.get(position % channels.size());
        // The title is the channel name in upper case, for example "news" becomes "NEWS". A null
        // item or a null name gives an empty title.
        return item != null && item.getName() != null ? (item.getName().toUpperCase()) : "";
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    /**
     * Returns null when no fragment has been built yet for the channel at this position.
     */
    public Fragment getCachedFragment(int position) {
        return fragmentCache != null ? fragmentCache
                .get(getItemId(position)) : null;
    }
}
