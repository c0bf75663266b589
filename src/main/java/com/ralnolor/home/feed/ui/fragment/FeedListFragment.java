/*
 * Shows one channel's feed cards in a pull-to-refresh list and fetches them through requestFeeds
 * with a type of "init", "down" or "up". The channel comes in as a serialized argument from
 * newInstance and is read in onCreate. Its id keys the preferences that carry the newest lastts,
 * the last tpl and the refresh time from one request to the next. Each response goes through
 * handleFeeds, which replaces, prepends or appends adapter rows by type, while failures fall back
 * to a pull-down or show an error state. EventBus subscriptions live from onCreate to onDestroy
 * and let other screens trigger a refresh or redraw.
 */
package com.ralnolor.home.feed.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.R;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.util.DateUtil;
import com.ralnolor.home.base.util.StringUtil;
import com.ralnolor.home.feed.util.FeedUtils;
import com.ralnolor.home.feed.config.FeedConfig;
import com.ralnolor.home.feed.model.api.FeedDatasApi;
import com.ralnolor.home.feed.model.stub.FeedModelHolder;
import com.ralnolor.home.feed.request.FeedDatasRequest;
import com.ralnolor.home.feed.ui.popup.NewFeedTipsPopup;
import com.ralnolor.home.feed.ui.view.adapter.FeedCardAdapter;
import com.ralnolor.home.feed.ui.view.entity.ChannelItemEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedCardEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedDatasEntity;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.support.bus.event.DetailOpenEvent;
import com.ralnolor.home.support.bus.event.RefreshEvent;
import com.ralnolor.home.support.ptr.LPtrFrameLayout;
import com.ralnolor.home.support.ptr.LPtrHeaderView;
import com.ralnolor.home.support.ptr.PtrDefaultHandler;
import com.ralnolor.home.support.ptr.PtrFrameLayout;
import com.ralnolor.home.support.ptr.PtrHandler;
import com.ralnolor.home.support.ptr.PtrUIHandler;
import com.ralnolor.home.support.ptr.indicator.PtrIndicator;
import com.ralnolor.home.log.Logger;
import com.ralnolor.home.ui.fragment.LBaseFragment;
import com.ralnolor.home.ui.scroll.ImageLoadScrollListener;
import com.ralnolor.home.ui.view.LLoadMoreView;
import com.ralnolor.home.ui.view.LRecyclerView;
import com.ralnolor.home.ui.view.ListEmptyView;
import com.ralnolor.home.ui.view.entity.EmptyInfoEntity;
import com.ralnolor.home.ui.view.recyclerview.LLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页列表
 */
public final class FeedListFragment extends LBaseFragment {

    //----------常量---------

    private static final String CATEGORY_KEY = "feed_category";

    //----------成员变量-----------

    private FeedCardAdapter feedAdapter;
    protected LLinearLayoutManager layoutManager;
    protected LRecyclerView recyclerView;
    protected LPtrFrameLayout refreshLayout;
    protected ListEmptyView emptyView;
    protected LPtrHeaderView headerView;
    /**
     * On a recreated view this holds the rows saved in onDestroyView, so the new adapter shows
     * them again without a request.
     */
    private List<MultiItemEntity> feedItems;
    private ChannelItemEntity channel;
    /**
     * Suffix for every per-channel preference key; stays 0 when no channel argument was found.
     */
    private long channelId;
    protected EmptyInfoEntity emptyInfo;
    /**
     * The request in flight: requestFeeds cancels it before sending another, and onDestroy cancels
     * it.
     */
    private FeedDatasRequest feedRequest;
    /**
     * Last response given to handleFeeds, null included; onNext reads its item count for the guide
     * popup.
     */
    private FeedDatasEntity feedDatas;
    /**
     * 列表刷新标识
     */
    private boolean refreshPending;
    /**
     * 最新推荐帖子数
     */
    private int itemCount;
    protected int feedPosition;
    /**
     * Bound to the looper of the thread that builds the fragment; it runs the delayed auto refresh
     * and is handed to the tips popup, and onDestroy clears every pending callback.
     */
    private Handler handler = new Handler();

    //----------构造方法---------

    public static FeedListFragment newInstance(final ChannelItemEntity itemEntity) {
        FeedListFragment fragment = new FeedListFragment();
        Bundle args = new Bundle();
        args.putSerializable(CATEGORY_KEY, itemEntity);
        fragment.setArguments(args);
        return fragment;
    }

    //----------Fragment 生命周期---------

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            Serializable category = arguments.getSerializable(CATEGORY_KEY);
            // A missing or mismatched argument leaves channel null, and requestFeeds then returns
            // without sending anything.
            if (category instanceof ChannelItemEntity) {
                channel = (ChannelItemEntity) category;
                channelId = channel.getId();
            }
        }
        // Registration spans onCreate to onDestroy, which is wider than the view's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feed_list, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = findView(R.id.recycler_view);
        layoutManager = new LLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addScrollListener(new ImageLoadScrollListener());
        initRefreshLayout();

        // On first creation feedItems has not been set yet; after a view rebuild it holds the
        // previous rows.
        feedAdapter = new FeedCardAdapter(feedItems);
        // Load more attaches to recyclerView, so this must come after the findView call above.
        setupLoadMore(feedAdapter);
        recyclerView.setAdapter(feedAdapter);
        emptyInfo = createEmptyInfo();
        emptyView = new ListEmptyView(getActivity());
        // The refresh button starts the animated auto refresh, which reaches pullRefresh through
        // onRefreshBegin; the login button does nothing here.
        emptyView.setOnBtnClickListener(new ListEmptyView.OnEmptyBtnClickListener() {
            @Override
            public void onRefreshClick() {
                refreshFeeds(true);
            }

            @Override
            public void onLoginClick() {

            }
        });
        emptyView.setEmptyInfo(emptyInfo);
        feedAdapter.setEmptyView(emptyView);
    }

    private void initRefreshLayout() {
        refreshLayout = findView(R.id.ptr_layout);
        // The header stays visible during a refresh until a request callback calls
        // refreshComplete.
        refreshLayout.setKeepHeaderWhenRefresh(true);
        headerView = new LPtrHeaderView(getContext());
        refreshLayout.setHeaderView(headerView);
        // The header view is both the drawn header and a UI handler, so it tracks the pull state
        // itself.
        refreshLayout.addPtrUIHandler(headerView);
        refreshLayout.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(final PtrFrameLayout frame) {
                // refreshPending is set by each non-"up" response; the guide shows once the header
                // has reset, and clearing the flag limits it to once per response.
                if (refreshPending) {
                    refreshPending = false;
                    showFeedGuide();
                }
            }

            @Override
            public void onUIRefreshPrepare(final PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshBegin(final PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(final PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(final PtrFrameLayout frame, final boolean isUnderTouch, final byte status,
                    final PtrIndicator mPtrIndicator) {

            }
        });
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // A refresh may start only when the content is scrolled to its top, per the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Manual pulls and autoRefresh calls both land here, so every pull-down request
                // goes through pullRefresh.
                pullRefresh();
            }
        });
    }

    /**
     * Starts as TYPE_NONE; handleFeeds and onRequestFailed switch it to TYPE_EMPTY or TYPE_ERROR,
     * and pullRefresh resets it.
     */
    protected EmptyInfoEntity createEmptyInfo() {
        EmptyInfoEntity emptyInfoEntity = new EmptyInfoEntity();
        emptyInfoEntity.setTitle(getString(R.string.tips_no_feed));
        emptyInfoEntity.setIconResId(R.drawable.default_icon_error);
        emptyInfoEntity.setType(ListEmptyView.TYPE_NONE);
        return emptyInfoEntity;
    }

    /**
     * Reaching the list end sends an "up" request; handleFeeds and onRequestFailed then settle the
     * footer with loadMoreComplete, loadMoreEnd or loadMoreFail.
     */
    protected void setupLoadMore(final BaseQuickAdapter adapter) {
        adapter.setLoadMoreView(new LLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recyclerView);
    }

    @Override
    public void onDestroyView() {
        // Saves the rows before the view goes away so initRecyclerView can reuse them.
        feedItems = feedAdapter.getData();
        super.onDestroyView();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Sends an "init" request, which reads cached data only.
        loadInitial();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaveRecommendTab(final FeedModelHolder modelHolder) {
        // Any FeedModelHolder event marks the fragment as not visible to the user.
        setUserVisibleHint(false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(final RefreshEvent event) {
        // Ignored while a refresh runs or the page is hidden, so only the visible channel starts
        // one pull-down at a time.
        if (refreshLayout.isRefreshing() || !userVisible) {
            return;
        }
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetailOpen(final DetailOpenEvent event) {
        if (userVisible) {
            // Redraws all rows when a detail screen opens, only on the visible fragment.
            feedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the open request and drops the delayed auto refresh so neither runs against a
        // destroyed fragment.
        if (feedRequest != null) {
            feedRequest.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Places rows by type: "down" prepends them, or replaces the list when refreshTime is true;
     * "init" replaces; any other type appends. It also stores, per channel, the largest lastts
     * seen and the tpl of the last card, which the next request sends.
     */
    private void handleFeeds(final FeedDatasEntity datas, final String type, final boolean refreshTime) {
        this.feedDatas = datas;
        if (datas != null) {
            List<FeedCardEntity> feeds = datas.getFeeds();
            List<MultiItemEntity> items = new ArrayList<>();
            // ts starts at the stored maximum, so it never decreases: stored 500 with cards at 300
            // and 700 saves 700, while cards at 200 and 400 keep 500.
            long ts = PrefsUtils.getLong(getContext(), "key_feed_last_ts" + channelId, 0L);
            if (feeds != null && feeds.size() > 0) {
                items = new ArrayList<>();
                int lastTpl = 0;
                for (int i = 0; i < feeds.size(); i++) {
                    if (feeds.get(i).getLastts() > ts) {
                        ts = feeds.get(i).getLastts();
                    }
                    // lastTpl ends as the tpl of the final card in the response, not a maximum.
                    lastTpl = feeds.get(i).getTpl();
                }
                PrefsUtils.putLong(getContext(), "key_feed_last_ts" + channelId, ts);
                PrefsUtils.putInt(getContext(), "key_feed_last_tpl" + channelId, lastTpl);
                items.addAll(feeds);
            }
            if ("down".equals(type)) {
                // An empty pull-down keeps the current rows and only switches the empty view to
                // TYPE_EMPTY; a redraw is forced only when the adapter reports zero items.
                if (items == null || items.size() == 0) {
                    emptyInfo.setType(ListEmptyView.TYPE_EMPTY);
                    emptyView.setEmptyInfo(emptyInfo);
                    if (feedAdapter.getItemCount() == 0) {
                        feedAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (refreshTime) {
                        feedAdapter.setNewData(items);
                    } else {
                        // Newer cards from a pull-down go above the existing ones.
                        feedAdapter.getData().addAll(0, items);
                        feedAdapter.notifyDataSetChanged();
                    }
                }
            } else if ("init".equals(type)) {
                // An init result replaces the list even when it is empty.
                feedAdapter.setNewData(items);
            } else {
                if (items == null || items.size() == 0) {
                    // An empty "up" page stops further load-more requests, and true hides the end
                    // footer.
                    feedAdapter.loadMoreEnd(true);
                } else {
                    feedAdapter.getData().addAll(items);
                    feedAdapter.notifyDataSetChanged();
                    feedAdapter.loadMoreComplete();
                }
            }
        }
        // Every non-"up" call scrolls back to the first row, even when datas is null.
        if (!"up".equals(type)) {
            layoutManager.smoothScrollToPosition(recyclerView, null, 0);
        }
    }

    /**
     * Sends one feed request. "init" and "cache" read cache only with lastts 0; "down" skips the
     * cache and sends the stored lastts; any other type skips the cache with lastts 0. The stored
     * lastTpl goes out with every type.
     */
    private void requestFeeds(final String type) {
        if (channel == null) {
            return;
        }
        ItemData itemData = new ItemData();
        itemData.setUrl("http://gw.api.feedhome.example/app/v1/info/feeds.htm");
        int lastTpl = PrefsUtils.getInt(getContext(), "key_feed_last_tpl" + channelId, 0);
        long lastts;
        int cacheMode;
        if ("init".equals(type) || "cache".equals(type)) {
            lastts = 0L;
            cacheMode = ItemData.CACHE_ONLY;
        } else if ("down".equals(type)) {
            lastts = PrefsUtils.getLong(getContext(), "key_feed_last_ts" + channelId, 0L);
            itemData.setPullDown(true);
            cacheMode = ItemData.CACHE_NONE;
        } else {
            lastts = 0L;
            cacheMode = ItemData.CACHE_NONE;
        }
        itemData.setCacheMode(cacheMode);

        GetRequest holder = FeedDatasApi.getFeedDatas(this + "list", channel.getId(), type, lastts, lastTpl);
        // timeRange is the request's timestamp parameter minus the saved refresh time; with no
        // saved time it equals the timestamp, so a pull-down replaces the list whenever that
        // timestamp exceeds CACHE_EXPIRE_TIME.
        long timeRange = StringUtil.toLong(holder.getUrlParam("timestamp")) -
                PrefsUtils.getLong(getContext(), "key_feed_refresh_time_" + channelId, 0L);
        // 下拉刷新距上次刷新超过一小时时，替换整个列表
        final boolean refreshTime = "down".equals(type) && timeRange > FeedConfig.CACHE_EXPIRE_TIME;
        BaseCallback<FeedDatasEntity> baseCallback = new BaseCallback<FeedDatasEntity>() {
            @Override
            public void onNext(final FeedDatasEntity datas) {
                super.onNext(datas);
                // refreshTime was fixed when the request was built, not when this response
                // arrives.
                handleFeeds(datas, type, refreshTime);
                // The flag must be set before refreshComplete, because the header reset that
                // follows completion reads it in onUIReset; itemCount is 0 when the stored
                // response is null.
                if (!"up".equals(type)) {
                    refreshPending = true;
                    itemCount = feedDatas != null ? feedDatas.getItemCount() : 0;
                }
                FeedListFragment.this.refreshLayout.refreshComplete();
            }

            @Override
            public void onError(final FeedDatasEntity datas) {
                super.onError(datas);
                // An error response is handled like a replacing load and may schedule an auto
                // refresh.
                onFeedsLoaded(datas, type);
            }

            @Override
            public void onFailure(final int errorCode, final String message) {
                super.onFailure(errorCode, message);
                refreshLayout.refreshComplete();
                onRequestFailed(type, message);
            }
        };
        // Only one request is tracked, so starting a new one cancels the previous response.
        if (feedRequest != null) {
            feedRequest.cancel();
        }
        feedRequest = new FeedDatasRequest(holder, itemData, baseCallback);
        feedRequest.execute();
    }

    /**
     * After placing the data, schedules an auto refresh one second later when the response has no
     * data, or when FeedUtils says this channel should refresh on init and the type is "init" or
     * "cache". FeedUtils saves the refresh time before the refresh starts.
     */
    private void onFeedsLoaded(final FeedDatasEntity datas, final String type) {
        handleFeeds(datas, type, true);
        if (!datas.hasData() || (FeedUtils.shouldRefreshOnInit(getContext(), channel.getId())
                && ("init".equals(type) || "cache".equals(type)))) {
            // 延迟一秒后自动下拉刷新
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FeedUtils.saveRefreshTime(getContext(), channel.getId());
                    refreshLayout.autoRefresh();
                }
            }, 1000L);
        }
    }

    /**
     * A failed cache read falls back to a network pull-down; a failed pull-down shows the error
     * view on an empty list or a toast otherwise; a failed "up" marks the footer as failed.
     */
    private void onRequestFailed(final String type, final String message) {
        Logger.debug("fail:" + type + " " + message);
        refreshLayout.refreshComplete();
        if ("init".equals(type) || "cache".equals(type)) {
            requestFeeds("down");
        } else if ("down".equals(type)) {
            refreshLayout.refreshComplete();
            if (feedAdapter.getData().size() == 0) {
                emptyInfo.setType(ListEmptyView.TYPE_ERROR);
                emptyView.setEmptyInfo(emptyInfo);
                feedAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        } else if ("up".equals(type)) {
            feedAdapter.loadMoreFail();
        }
    }

    /**
     * Runs only while the fragment is visible and resumed; the popup is placed at the refresh
     * layout's screen y, location[1].
     */
    private void showFeedGuide() {
        if (userVisible && state == STATE_RESUMED) {
            int[] location = new int[2];
            refreshLayout.getLocationOnScreen(location);
            // Shows when the response reported new items, or otherwise when the popup's own check
            // allows a tip for this channel.
            if (itemCount > 0 || NewFeedTipsPopup.canShowTip(channel.getId())) {
                new NewFeedTipsPopup(getActivity(), itemCount, handler, channel.getId()).show(refreshLayout,
                        location[1]);
            }
        }
    }

    private void loadInitial() {
        requestFeeds("init");
    }

    private void loadMore() {
        requestFeeds("up");
    }

    /**
     * True animates the header and reaches pullRefresh through onRefreshBegin; false sends the
     * request without the animation.
     */
    private void refreshFeeds(final boolean direct) {
        if (direct) {
            refreshLayout.autoRefresh();
        } else {
            pullRefresh();
        }
    }

    private void pullRefresh() {
        // Clearing the empty state first hides any old empty or error message while the pull-down
        // runs.
        emptyInfo.setType(ListEmptyView.TYPE_NONE);
        emptyView.setEmptyInfo(emptyInfo);
        requestFeeds("down");
    }

    /**
     * On return to the foreground, refreshes the visible channel once the saved refresh time is
     * older than CACHE_EXPIRE_TIME; with no saved time the gap is the whole current value, so it
     * refreshes.
     */
    @Override
    public void onForeground(final Activity activity) {
        super.onForeground(activity);
        long timeRange = DateUtil.nowSeconds() -
                PrefsUtils.getLong(getContext(), "key_feed_refresh_time_" + channelId, 0L);
        if (timeRange > FeedConfig.CACHE_EXPIRE_TIME && userVisible) {
            refreshFeeds(true);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is only logged; the list is left unchanged.
        if (requestCode == 2) {
            Logger.debug("feed detail return");
        }
    }

}
