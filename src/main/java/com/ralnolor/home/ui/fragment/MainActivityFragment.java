/*
 * Home screen that hosts four tab pages (recommend, circle, message, me) in a view pager with a
 * bottom indicator, and keeps the two in step in both directions. The page fragments and tab
 * entries are built once in onCreate and reused whenever the view is created again. Between view
 * creation and destruction it listens on EventBus for tab-switch requests and the sticky
 * circle-guide event. Each onResume starts a new-message request whose result is reposted as a
 * MessageNewInfoEvent, and the latest request is cancelled in onDestroy.
 */
package com.ralnolor.home.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnolor.home.R;
import com.ralnolor.home.account.task.NewMessageInfoTask;
import com.ralnolor.home.account.model.request.NewMessageInfoRequest;
import com.ralnolor.home.account.model.manager.MessageManager;
import com.ralnolor.home.account.ui.fragment.MessageTabFragment;
import com.ralnolor.home.account.ui.fragment.MyTabFragment;
import com.ralnolor.home.account.ui.view.entity.MessageNewInfoResponseEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.binding.MainTabs;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.feed.ui.fragment.RecommendFragment;
import com.ralnolor.home.forum.ui.fragment.CircleTabFragment;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.support.popup.PopupHelper;
import com.ralnolor.home.support.bus.event.ChannelSwitchEvent;
import com.ralnolor.home.support.bus.event.CircleGuideEvent;
import com.ralnolor.home.support.bus.event.MessageNewInfoEvent;
import com.ralnolor.home.support.bus.event.RefreshEvent;
import com.ralnolor.home.ui.view.BasePagerIndicator;
import com.ralnolor.home.ui.view.CustomViewPager;
import com.ralnolor.home.ui.view.MainPagerIndicator;
import com.ralnolor.home.ui.view.adapter.FragmentStateListPagerAdapter;
import com.ralnolor.home.ui.view.entity.TabEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * apk主页Fragment
 */
public class MainActivityFragment extends LBaseFragment {

    private CustomViewPager viewPager;
    private MainPagerIndicator indicator;
    private FragmentStateListPagerAdapter pagerAdapter;

    /**
     * Order matters: index i here must match index i in tabs (0 home, 1 circle, 2 message, 3 me).
     */
    private List<Fragment> fragments;
    private List<TabEntity> tabs;

    private MainTabs tabManager;

    private NewMessageInfoTask messageRequest;

    /**
     * Created once in onCreate and passed to every request started in onResume.
     */
    private BaseCallback<MessageNewInfoResponseEntity> messageInfoCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the child fragment manager, so the page fragments belong to this fragment and not
        // to the activity.
        pagerAdapter = new FragmentStateListPagerAdapter(getChildFragmentManager());
        initFragments();
        pagerAdapter.setFragments(fragments);
        initTabs();

        tabManager = new MainTabs(tabs, fragments);

        messageInfoCallback = new BaseCallback<MessageNewInfoResponseEntity>() {
            @Override
            public void onNext(MessageNewInfoResponseEntity entity) {
                // Wraps each response in a MessageNewInfoEvent and posts it, so subscribers get
                // the new-message info without holding a reference to this fragment.
                super.onNext(entity);
                MessageNewInfoEvent newInfoEvent = new MessageNewInfoEvent();
                newInfoEvent.setInfo(entity);
                EventBus.getDefault().post(newInfoEvent);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        viewPager = (CustomViewPager) view.findViewById(R.id.viewpager);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // indicator is assigned only further down in onCreateView, but this runs only on a
                // page change after the view is built, when the field is already set.
                indicator.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With 4 pages, a limit of 3 on each side keeps every page alive from any position; from
        // page 0, pages 1 to 3 are all kept.
        viewPager.setOffscreenPageLimit(3);

        indicator = (MainPagerIndicator) view.findViewById(R.id.indicator);
        indicator.setOnPageChangeListener(new BasePagerIndicator.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
            }
        });

        indicator.setOnCurrentClickListener(new BasePagerIndicator.OnCurrentClickListener() {
            @Override
            public void onCurrentClick(int position) {
                // Tapping the tab that is already selected posts a refresh only for the home tab
                // at index 0; the other tabs ignore it.
                if (position == 0) {
                    EventBus.getDefault().post(new RefreshEvent());
                }
            }
        });

        indicator.setTabs(tabs);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the handlers that use viewPager
        // and getView() run only while the view exists; a sticky CircleGuideEvent posted earlier
        // is delivered at registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchTab(ChannelSwitchEvent event) {
        viewPager.setCurrentItem(event.getPosition());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onShowCircleGuide(CircleGuideEvent event) {
        // The flag defaults to false and is set to true only after the popup has actually been
        // shown, so the guide is tried again the next time the event is delivered if no anchor was
        // found.
        final boolean showed = PrefsUtils.getBoolean(getContext(), "show_circle_guide", false);
        if (!showed) {
            // The popup is built and shown 100 ms later, from a task posted to this fragment's
            // view.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final PopupHelper popupHelper = new PopupHelper(getActivity())
                            .setContentView(R.layout.popup_circle_guide)
                            .setFocusable(true)
                            .setOutsideTouchable(false)
                            .build();
                    // Negative offset of 135 dp converted to pixels for the current screen
                    // density.
                    final int yoff = -CommonUtil.dpToPx(getActivity(), 135);
                    // Tab index 1 is the circle (forum) tab, matching the order built in initTabs.
                    View anchor = indicator.getTabView(1);
                    if (anchor != null) {
                        popupHelper.showAtAnchorView(anchor, PopupHelper.VERTICAL_ABOVE, PopupHelper.HORIZONTAL_RIGHT, yoff, 0);
                        PrefsUtils.putBoolean(getContext(), "show_circle_guide", true);
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onDestroy() {
        if (messageRequest != null) {
            // Cancels only the request started by the most recent onResume.
            messageRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new request starts on every resume, tagged with this fragment's string form followed
        // by "msg_info".
        messageRequest = new NewMessageInfoTask(NewMessageInfoRequest.fetchNewInfo(MainActivityFragment.this + "msg_info"), messageInfoCallback);
        messageRequest.start();
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        RecommendFragment homeFragment = new RecommendFragment();
        CircleTabFragment circleFragment = new CircleTabFragment();
        MessageTabFragment messageFragment = new MessageTabFragment();
        MyTabFragment meFragment = new MyTabFragment();

        fragments.add(homeFragment);
        fragments.add(circleFragment);
        fragments.add(messageFragment);
        fragments.add(meFragment);
    }

    private void initTabs() {
        tabs = new ArrayList<>();
        TabEntity tabHome = new TabEntity();
        tabHome.setKey("home");
        tabHome.setText(getResources().getString(R.string.tab_home));
        tabHome.setIconResId(R.drawable.selector_tab_icon_home);
        tabs.add(tabHome);

        TabEntity tabCircle = new TabEntity();
        tabCircle.setKey("forum");
        tabCircle.setText(getResources().getString(R.string.tab_forum));
        tabCircle.setIconResId(R.drawable.selector_tab_icon_forum);
        tabs.add(tabCircle);

        TabEntity tabMessage = new TabEntity();
        tabMessage.setKey("message");
        tabMessage.setText(getResources().getString(R.string.tab_message));
        // The unread count is read only once, in onCreate; for example, 5 unread gives a badge
        // text of "5", and 0 leaves the badge unset.
        if (MessageManager.getInstance().getTotalUnread() > 0) {
            tabMessage.setNews("" + MessageManager.getInstance().getTotalUnread());
        }
        tabMessage.setIconResId(R.drawable.selector_tab_icon_message);
        tabs.add(tabMessage);

        TabEntity tabMine = new TabEntity();
        tabMine.setKey("me");
        tabMine.setText(getResources().getString(R.string.tab_me));
        tabMine.setIconResId(R.drawable.selector_tab_icon_me);
        tabs.add(tabMine);
    }
}
