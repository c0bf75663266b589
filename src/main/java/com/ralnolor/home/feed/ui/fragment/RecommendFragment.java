/*
 * Hosts the recommendation channels as pages of a ViewPager with a tab indicator. Channels are
 * first read from the local cache so the tabs show at once. After the activity is created,
 * requestChannels fetches them from the server and, if the list differs, stores it and rebuilds
 * the pages and tabs. Leaving this tab posts FeedModelHolder, which makes each category page mark
 * itself invisible; returning marks only the page at currentPage visible again.
 */
package com.ralnolor.home.feed.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralnolor.home.R;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.feed.model.api.ChannelsApi;
import com.ralnolor.home.feed.model.stub.FeedModelHolder;
import com.ralnolor.home.feed.request.ChannelsRequest;
import com.ralnolor.home.feed.ui.view.adapter.ChannelPagerAdapter;
import com.ralnolor.home.feed.ui.view.entity.ChannelItemEntity;
import com.ralnolor.home.feed.ui.view.entity.ChannelsEntity;
import com.ralnolor.home.model.cache2.CacheFactory;
import com.ralnolor.home.model.event.RecommendCreatedEvent;
import com.ralnolor.home.support.viewpagerindicator.TabPageIndicator;
import com.ralnolor.home.ui.fragment.LBaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendFragment extends LBaseFragment {

    // ui
    private ViewPager viewPager;
    private ImageView headerImageView;
    private TabPageIndicator tabIndicator;

    private ChannelPagerAdapter pagerAdapter;
    /**
     * Updated from the indicator's page listener and used to pick which child becomes visible
     * again when the tab returns.
     */
    private int currentPage;
    /**
     * Starts empty so the pager has a list when nothing is cached.
     */
    private List<ChannelItemEntity> channels = new ArrayList<>();
    private ChannelsRequest channelRequest;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post(new RecommendCreatedEvent());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_recommend, container, false);
        // Pages are nested fragments, so they belong to the child fragment manager.
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // title indicator
        tabIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // cached channels
        loadCachedChannels();
        pagerAdapter.setChannels(channels);
        tabIndicator.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 从服务器获取频道
        requestChannels();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Whether this tab is being hidden or shown is passed on to the children: hiding posts an
        // event that every category page handles, and showing targets just the current page.
        if (!isVisibleToUser) { //离开推荐页面
            EventBus.getDefault().post(new FeedModelHolder());
        } else if (isAdded()) { //恢复到推荐页面
            Fragment fragment = pagerAdapter.getCachedFragment(currentPage);
            if (fragment != null) {
                fragment.setUserVisibleHint(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (channelRequest != null) {
            channelRequest.cancel();
        }
        super.onDestroy();
    }

    private void loadCachedChannels() {
        Object value = CacheFactory.obtainDefault(getActivity()).getObject("key_mychannels");
        // Only the container type is checked; the elements are taken to be ChannelItemEntity.
        if (value instanceof List) {
            channels = (List<ChannelItemEntity>) value;
        }
    }

    private void requestChannels() {
        // Always asks the server (CACHE_NONE) and cancels any earlier channel request first. The
        // tabs are rebuilt only when a non-null list differs from the current one by List.equals,
        // and that list is stored under the key loadCachedChannels reads.
        ItemData itemData = new ItemData();
        itemData.setSelected(true);
        itemData.setCount(ItemData.CACHE_NONE);
        BaseCallback<ChannelsEntity> callback = new BaseCallback<ChannelsEntity>() {
            @Override
            public void onNext(ChannelsEntity data) {
                super.onNext(data);
                if (data != null) {
                    List<ChannelItemEntity> newChannels = data.getChannels();
                    if (newChannels != null && !newChannels.equals(channels)) {
                        channels = data.getChannels();
                        CacheFactory.obtainDefault(getActivity()).put("key_mychannels", (Serializable) channels);
                        // update ui
                        pagerAdapter.setChannels(channels);
                        tabIndicator.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // On failure the cached tabs stay and only a network-error toast is shown.
                Toast.makeText(getContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        };
        if (channelRequest != null) {
            channelRequest.cancel();
        }
        channelRequest = new ChannelsRequest(ChannelsApi.getRecommendChannels(this), itemData, callback);
        channelRequest.execute();
    }
}
