/*
 * Hosts three message lists in a ViewPager: replies, circle messages and likes, in that order. A
 * tab indicator sits above the pager. The pager and the indicator each report a selection to the
 * other, and both store it in currentIndex. loadData builds the tab entries, with unread counts
 * from MessageManager, and the page fragments in matching order. Visibility hints given to this
 * fragment are passed on to the page that is showing.
 */
package com.ralnolor.home.account.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.MessageManager;
import com.ralnolor.home.account.ui.view.MessagePagerIndicator;
import com.ralnolor.home.ui.fragment.LBaseFragment;
import com.ralnolor.home.ui.view.BasePagerIndicator;
import com.ralnolor.home.ui.view.adapter.FragmentListPagerAdapter;
import com.ralnolor.home.ui.view.entity.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageTabFragment extends LBaseFragment {
    private MessagePagerIndicator indicator;
    private ViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;
    private List<TabEntity> tabs;
    private List<Fragment> fragments;

    /**
     * Index of the selected page, written by both listeners and read by setUserVisibleHint.
     */
    private int currentIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child fragment manager keeps the pages nested in this fragment's lifecycle.
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_message, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // A swipe in the pager moves the indicator to the same tab.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                indicator.setCurrentTab(currentIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // rebuild the lists.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);

        indicator = (MessagePagerIndicator) view.findViewById(R.id.indicator);
        // A tap on the indicator moves the pager. Its page-selected callback then sets the
        // indicator again to the same index.
        indicator.setOnPageChangeListener(new BasePagerIndicator.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                currentIndex = index;
                viewPager.setCurrentItem(index);
            }
        });
        return  view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skipped before loadData has built the pages. Only the showing page gets the hint.
        if (fragments != null && currentIndex < fragments.size()) {
            fragments.get(currentIndex).setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * The order must match initTabs (reply, moments, like), because the indicator and pager share
     * indexes.
     */
    private void initFragments() {
        fragments = new ArrayList<>();

        MessageReplyFragment replyFragment = new MessageReplyFragment();
        fragments.add(replyFragment);

        MessageCircleFragment circleFragment = new MessageCircleFragment();
        fragments.add(circleFragment);

        MessageLikeFragment dingFragment = new MessageLikeFragment();
        fragments.add(dingFragment);

        pagerAdapter.setFragments(fragments);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void loadData() {
        initTabs();
        initFragments();
        indicator.setTabs(tabs);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initTabs() {
        tabs = new ArrayList<>();
        TabEntity replyEntity = new TabEntity();
        replyEntity.setKey("reply");
        replyEntity.setText(getString(R.string.message_tab_reply));
        // The unread count is read once, as a string. Later clearUnread calls by the lists are not
        // shown here.
        replyEntity.setNews("" + MessageManager.getInstance().getUnread("reply"));
        tabs.add(replyEntity);

        TabEntity circleEntity = new TabEntity();
        circleEntity.setKey("moments");
        circleEntity.setText(getString(R.string.message_tab_circle));
        circleEntity.setNews("" + MessageManager.getInstance().getUnread("moments"));
        tabs.add(circleEntity);

        TabEntity likeEntity = new TabEntity();
        likeEntity.setKey("like");
        likeEntity.setText(getString(R.string.message_tab_like));
        likeEntity.setNews("" + MessageManager.getInstance().getUnread("like"));
        tabs.add(likeEntity);

    }

}
