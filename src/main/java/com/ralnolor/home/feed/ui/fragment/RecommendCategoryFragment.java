/*
 * Shows the feed list for one recommendation channel, with pull-to-refresh, paging and an optional
 * single-image banner as the list header. The channel comes in through the arguments set by
 * newInstance. loadData starts an "init" request that reads only from cache, and handleLoadedFeeds
 * then either re-syncs the shown items by id or schedules an auto-refresh, which reaches
 * loadLatest and a "down" request. applyFeeds merges each response by action and recomputes
 * firstItemId and lastItemId, which bound the next refresh and load-more requests. EventBus events
 * keep the list in step with the detail screen and with tab switches; the fragment registers in
 * onCreate and unregisters in onDestroy.
 */
package com.ralnolor.home.feed.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnolor.home.R;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.log.Logger;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.feed.util.FeedUtils;
import com.ralnolor.home.feed.model.api.FeedsApi;
import com.ralnolor.home.feed.model.api.SyncFeedsApi;
import com.ralnolor.home.feed.model.source.CachedFeedsDataSource;
import com.ralnolor.home.feed.model.stub.FeedModelHolder;
import com.ralnolor.home.feed.request.FeedListRequest;
import com.ralnolor.home.feed.request.FeedsRequest;
import com.ralnolor.home.feed.ui.popup.NewFeedTipsPopup;
import com.ralnolor.home.feed.ui.view.adapter.RecommendAdapter;
import com.ralnolor.home.feed.ui.view.entity.ChannelItemEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedDetailEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedItemEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedsEntity;
import com.ralnolor.home.feed.ui.view.entity.RecommendItem;
import com.ralnolor.home.helper.DatabaseHolder;
import com.ralnolor.home.support.banner.BannerView;
import com.ralnolor.home.support.banner.holder.BannerItemHolder;
import com.ralnolor.home.support.banner.holder.ViewHolderCreator;
import com.ralnolor.home.support.banner.listener.PageIndexListener;
import com.ralnolor.home.support.bus.event.DetailOpenEvent;
import com.ralnolor.home.support.bus.event.FeedDetailLoadedEvent;
import com.ralnolor.home.support.bus.event.RefreshEvent;
import com.ralnolor.home.support.ptr.LPtrFrameLayout;
import com.ralnolor.home.support.ptr.LPtrHeaderView;
import com.ralnolor.home.support.ptr.PtrDefaultHandler;
import com.ralnolor.home.support.ptr.PtrFrameLayout;
import com.ralnolor.home.support.ptr.PtrHandler;
import com.ralnolor.home.support.ptr.PtrUIHandler;
import com.ralnolor.home.support.ptr.indicator.PtrIndicator;
import com.ralnolor.home.thirdparty.analytics.Analytics;
import com.ralnolor.home.ui.fragment.LBaseFragment;
import com.ralnolor.home.ui.scroll.ImageLoadScrollListener;
import com.ralnolor.home.ui.view.ListEmptyView;
import com.ralnolor.home.ui.view.LoadMoreView;
import com.ralnolor.home.ui.view.LRecyclerView;
import com.ralnolor.home.ui.view.entity.BannerItemEntity;
import com.ralnolor.home.ui.view.entity.EmptyInfoEntity;
import com.ralnolor.home.ui.view.recyclerview.LLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class RecommendCategoryFragment extends LBaseFragment {

    /**
     * Bundle key under which newInstance stores the channel and onCreate reads it back.
     */
    private static final String CATEGORY_ARG_KEY = "feed_category";

    /**
     * Latest list request; each requestFeeds call overwrites it, so onDestroy cancels only the
     * most recent one.
     */
    private FeedListRequest request;

    //feed data
    private ChannelItemEntity channel;
    private RecommendAdapter adapter;
    private long categoryId;
    /**
     * Adapter data saved by onDestroyView and handed to the new adapter when the view is rebuilt;
     * null on the first creation.
     */
    private List<RecommendItem> items;
    /**
     * Newest and earliest times in the list, computed by FeedUtils after every applyFeeds; "init"
     * and "down" requests send firstItemId, "up" requests send lastItemId.
     */
    private long firstItemId;
    private long lastItemId;
    /**
     * Last response passed to applyFeeds, even a null one; used to restore the banner after view
     * recreation and to read the new-item count for the tip popup.
     */
    private FeedsEntity feedsData;

    //ui
    protected LLinearLayoutManager layoutManager;
    protected LPtrFrameLayout ptrLayout;
    protected LRecyclerView recyclerView;
    protected LPtrHeaderView headerView;
    private BannerView bannerView;
    protected EmptyInfoEntity emptyInfo;
    protected ListEmptyView emptyView;
    /**
     * Runs the delayed auto-refresh and is passed to the tip popup; onDestroy clears all its
     * pending callbacks.
     */
    private Handler handler = new Handler();

    protected int totalCount;
    /**
     * Set after a non-paging load finishes, so that the next header reset shows the tip popup once
     * and then clears the flag.
     */
    private boolean refreshPending;

    public static RecommendCategoryFragment newInstance(ChannelItemEntity category){
        RecommendCategoryFragment fragment = new RecommendCategoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(CATEGORY_ARG_KEY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the argument is missing or not a ChannelItemEntity, channel stays null and
        // requestFeeds sends nothing.
        Bundle args = getArguments();
        if (args != null) {
            Serializable data = args.getSerializable(CATEGORY_ARG_KEY);
            if (data instanceof ChannelItemEntity) {
                channel = (ChannelItemEntity) data;
                categoryId = channel.getId();
            }
        }
        // Registered here rather than with the view, so events keep arriving between onDestroyView
        // and onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = findView(R.id.recycler_view);
        layoutManager = new LLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // 优化图片加载
        recyclerView.addOnScrollListener(new ImageLoadScrollListener());

        // refresh view
        initPtrLayout();

        // list view
        adapter = new RecommendAdapter(items);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FeedUtils.onFeedItemClick(RecommendCategoryFragment.this, adapter, position);
            }
        });

        // 设置Banner
        if(feedsData != null) {
            showBanners(feedsData.getBanners());
        }

        // recyclerView must already be assigned, since setupLoadMore hands it to the load-more
        // listener.
        setupLoadMore(adapter);
        recyclerView.setAdapter(adapter);

        // configure empty item support
        emptyInfo = createEmptyInfo();
        emptyView = new ListEmptyView(getActivity());
        emptyView.setOnBtnClickListener(new ListEmptyView.OnEmptyBtnClickListener() {
            @Override
            public void onRefreshClick() {
                // Goes through autoRefresh so the header animates and onRefreshBegin then calls
                // loadLatest.
                refresh(true);
            }

            @Override
            public void onLoginClick() {
            }
        });
        emptyView.bindData(emptyInfo);
        adapter.setEmptyView(emptyView);
    }

    private void initPtrLayout() {
        ptrLayout = findView(R.id.ptr_layout);
        // A mainly horizontal drag does not start a pull-to-refresh.
        ptrLayout.disableWhenHorizontalMove(true);
        headerView = new LPtrHeaderView(getContext());
        ptrLayout.setHeaderView(headerView);
        ptrLayout.addPtrUIHandler(headerView);
        ptrLayout.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // The header resets after refreshComplete; refreshPending ties the popup to the
                // end of a finished load rather than to every reset.
                if (refreshPending) {
                    refreshPending = false;
                    showTipPopup();
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch,
                          byte status, PtrIndicator ptrIndicator) {

            }
        });
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // can refresh if top
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frameLayout) {
                loadLatest();
            }
        });
    }

    /**
     * Starts as TYPE_NONE; applyFeeds switches it to TYPE_EMPTY, onLoadFailed to TYPE_ERROR, and
     * loadLatest back to TYPE_NONE before each refresh.
     */
    protected EmptyInfoEntity createEmptyInfo() {
        EmptyInfoEntity info = new EmptyInfoEntity();
        info.setTitle(getString(R.string.tips_no_feed));
        info.setIconResId(R.drawable.default_icon_error);
        info.setType(ListEmptyView.TYPE_NONE);
        return info;
    }

    protected void setupLoadMore(BaseQuickAdapter adapter) {
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recyclerView);
    }

    @Override
    public void onDestroyView() {
        // Keeps the data for the next initRecyclerView; bannerView is dropped because the next
        // view gets a new adapter and a new header.
        items = adapter.getData();
        bannerView = null;
        super.onDestroyView();
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadInitialData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaveRecommendTab(FeedModelHolder event) {
        // Posted when the recommend tab is left, so every category fragment marks itself invisible
        // and the userVisible-gated handlers ignore events.
        setUserVisibleHint(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        // Only the visible fragment reacts, and never while a refresh is already running.
        if (!ptrLayout.isRefreshing() && userVisible) {
            ptrLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateItem(FeedDetailLoadedEvent event) {
        // Finds the first feed item whose aid matches the loaded detail. A not-existing article is
        // removed from the list and the database; otherwise a changed subInfo is written back and
        // only that row is redrawn.
        if (!userVisible) return;
        FeedDetailEntity detail = event.getDetail();
        if (detail == null) return;

        List<RecommendItem> items = adapter.getData();
        for (int i = 0; i < items.size(); i++) {
            RecommendItem item = items.get(i);
            if (item instanceof FeedItemEntity) {
                FeedItemEntity feedItemEntity = (FeedItemEntity) item;
                if (feedItemEntity.getAid() == detail.getId()) {
                    if (detail.getNotExist() == 1) {
                        adapter.remove(i);
                        DatabaseHolder.getDao().getFeedItemEntityDao().delete(feedItemEntity);
                        break;
                    }
                    if (!StringUtils.equals(feedItemEntity.getSubInfo(), detail.getSubInfo())) {
                        feedItemEntity.setSubInfo(detail.getSubInfo());
                        // Adapter positions count header views such as the banner, so the data
                        // index is shifted by the header count; with a banner, data index 3 is
                        // adapter position 4.
                        adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                        DatabaseHolder.getDao().getFeedItemEntityDao().update(feedItemEntity);
                    }
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetailOpen(DetailOpenEvent event) {
        // 处理FeedAdapter的数据实时更新
        if (!userVisible) return;
        // Redraws every row so that changes made while a detail screen is opened show at once.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (request != null) {
            request.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 设置Banner轮播控件
     * @param banners
     */
    private void showBanners(List<BannerItemEntity> banners) {
        // A null or empty banner list removes any existing header. Otherwise only the first banner
        // is shown, with looping off, and a tap opens the feed detail with its image and id and
        // records a "banner_click" event.
        if (banners == null || banners.size() == 0) {
            if (bannerView != null) { // 要删除BannerView
                adapter.removeHeaderView(bannerView);
                bannerView = null;
            }
        } else {
            final List<BannerItemEntity> bannerItems = new ArrayList<>();
            bannerItems.add(banners.get(0));

            // The header view is created once and reused; later calls only replace its pages.
            if (bannerView == null) {
                bannerView = new BannerView<>(getActivity());
                bannerView.setCanLoop(false); // 只显示一张图片，设置不可以轮播
                adapter.addHeaderView(bannerView);
            }

            // bannerView.setPages创建ImageView及显示图片
            // bannerView.setOnItemClickListener设置图片点击事件
            bannerView.setPages(new ViewHolderCreator() {
                        @Override
                        public Object createHolder() {
                            return createBannerItemHolder();
                        }

                        public BannerItemHolder createBannerItemHolder() {
                            return new BannerItemHolder();
                        }
                    }, bannerItems)
                    .setOnItemClickListener(
                             new PageIndexListener() {
                                                @Override
                                                public void onIndexChanged(int index) {
                                                    // bannerItems holds one entry, so the index here is
                                                    // 0.
                                                    BannerItemEntity banner = bannerItems.get(index);
                                                    String url = Router.buildUrl("/feed_detail");
                                                    UrlBuilder builder = new UrlBuilder(url);
                                                    builder.addParam("imgUrl", banner.getImage());
                                                    builder.addParam("aid", "" + banner.getId());
                                                    Router.openUrl(RecommendCategoryFragment.this.getContext(), builder.build());
                                                    Map<String, String> params = new HashMap<>();
                                                    params.put("aid", "" + banner.getId());
                                                    Analytics.trackEventWithMap(RecommendCategoryFragment.this.getContext(), "banner_click", params);
                                                }
                                            });
        }}

    /**
     * 1. banner
     * 2. list
     *
     * @param data 服务器返回的feeds
     * @param action down为下拉刷新，init为初始加载，up为加载更多
     */
    private void applyFeeds(FeedsEntity data, String action) {
        feedsData = data;
        if (data != null) { // processing feeds
            totalCount = data.getTotal();
            List<FeedItemEntity> newDatas = data.getFeeds();
            List<RecommendItem> byFeedEntityList = null;
            // Stays null when the response has no feeds, which every branch below has to tolerate.
            if (newDatas != null && newDatas.size() > 0) {
                byFeedEntityList = new ArrayList();
                byFeedEntityList.addAll(newDatas);
            }
            if ("down".equals(action)) {
                if (byFeedEntityList != null && byFeedEntityList.size() != 0) {
                    // 有新数据过来，如果达到一页 更新保留新数据
                    if (byFeedEntityList.size() >= CachedFeedsDataSource.PAGE_SIZE) {
                        adapter.setNewData(null);
                    }
                    List<RecommendItem> feedsDatas = adapter.getData();
                    feedsDatas.addAll(0, byFeedEntityList);
                    // Dividers are rebuilt over the whole merged list, not just the new items.
                    FeedUtils.insertTimeDividers(feedsDatas, categoryId);
                    adapter.notifyDataSetChanged();
                } else {
                    // A refresh with no new items switches the empty view to TYPE_EMPTY; the list
                    // is redrawn only when it is empty, since only then is that view visible.
                    emptyInfo.setType(ListEmptyView.TYPE_EMPTY);
                    emptyView.bindData(emptyInfo);
                    if (adapter.getItemCount() == 0) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if ("init".equals(action)) {
                // The initial load replaces the list outright with the new items, or with null
                // when there are none.
                FeedUtils.insertTimeDividers(byFeedEntityList, categoryId);
                adapter.setNewData(byFeedEntityList);
            } else {
                if (byFeedEntityList != null && byFeedEntityList.size() != 0) {
                    List<RecommendItem> feedsDatas = adapter.getData();
                    feedsDatas.addAll(byFeedEntityList);
                    FeedUtils.insertTimeDividers(feedsDatas, categoryId);
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                } else {
                    // 上拉没有更多数据
                    adapter.loadMoreEnd(true);
                }
            }
        }

        // Paging leaves the banner and scroll position alone; other loads refresh the banner and
        // scroll back to the top.
        if (!"up".equals(action) && data != null) { // process banners
            showBanners(data.getBanners());
            layoutManager.smoothScrollToPosition(recyclerView, null, 0);
        }
        // update ids
        firstItemId = FeedUtils.getLatestTime(adapter.getData());
        lastItemId = FeedUtils.getEarliestTime(adapter.getData());
    }

    /**
     * refresh the feed details of the given items from the server
     *
     * @param items adapter items
     */
    private void refreshItemsByIds(final List<RecommendItem> items) {
        // Builds a comma-separated list of aids from the feed items only, for example "5,9" from
        // two feed items with aids 5 and 9, and fetches their current state, which
        // refreshFeedItems then applies.
        if (items == null || items.size() == 0)
            return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {

            RecommendItem item = items.get(i);
            if (item instanceof FeedItemEntity) {
                sb.append(((FeedItemEntity) item).getAid());
                if (i != items.size() - 1)
                    sb.append(",");

            }
        }
        String aids = sb.toString();
        // Without any feed items no request is sent.
        if (TextUtils.isEmpty(aids))
            return;
        new FeedsRequest(SyncFeedsApi.getFeedsByIds(aids, aids),
                new BaseCallback<FeedsEntity>() {
                    @Override
                    public void onNext(FeedsEntity data) {
                        super.onNext(data);
                        refreshFeedItems(data); //服务器返回的数据去更新列表数据
                    }
                }).execute();
    }

    private void refreshFeedItems(FeedsEntity data) {
        // Each shown feed item is matched by aid against the response. Items reported as not
        // existing are removed, and items with a changed subInfo are updated. The list then gets
        // its dividers rebuilt and one full redraw, and both sets of items are written to the
        // database.
        if (data == null) return;
        if (data.getFeeds() == null) return;
        List<FeedItemEntity> feeds = data.getFeeds();

        List<RecommendItem> feedsDatas = adapter.getData();
        if (feedsDatas == null || feeds == null) return;

        List<FeedItemEntity> removedItems = new ArrayList<>();
        List<FeedItemEntity> updatedItems = new ArrayList<>();
        Iterator<RecommendItem> iterator = feedsDatas.iterator();
        while (iterator.hasNext()) {
            RecommendItem recommendItem = iterator.next();
            if (recommendItem instanceof FeedItemEntity) {
                FeedItemEntity item = (FeedItemEntity) recommendItem;
                for (int j = 0; j < feeds.size(); j++) {
                    FeedItemEntity newItem = feeds.get(j);
                    if (item.getAid() == newItem.getAid()) {
                        if (newItem.getNoExist() == 1) {
                            // Removing through the iterator lets items be dropped while the list
                            // is being walked.
                            iterator.remove();
                            removedItems.add(item);
                        } else if (!StringUtils.equals(item.getSubInfo(), newItem.getSubInfo())) {
                            item.setSubInfo(newItem.getSubInfo());
                            updatedItems.add(item);
                        }
                        break;
                    }
                }
            }
        }

        FeedUtils.insertTimeDividers(feedsDatas, categoryId);
        adapter.notifyDataSetChanged();
        FeedUtils.replaceFeedItemsInDb(removedItems, updatedItems);
    }

    private void requestFeeds(long lastId, final String action) {
        // Maps the action to a cache mode: "init" and "cache" read only from cache, while "down"
        // and "up" use CACHE_NONE, and "down" also sets the selected flag. The callback routes
        // onNext to onPageLoaded, onError to handleLoadedFeeds and onFailure to onLoadFailed, all
        // with the same action.
        if (channel != null) {
            ItemData itemData = new ItemData();
            itemData.setText("http://gw.api.example/app/v2/news/getNewsByCid.htm");
            int cacheMode = ItemData.CACHE_NONE;
            if ("init".equals(action) || "cache".equals(action)) {
                cacheMode = ItemData.CACHE_ONLY;
            } else if ("down".equals(action)) {
                itemData.setSelected(true);
            } else if ("up".equals(action)) {
            }
            itemData.setCount(cacheMode);
            BaseCallback<FeedsEntity> callback = new BaseCallback<FeedsEntity>() {
                @Override
                public void onNext(FeedsEntity data) {
                    super.onNext(data);
                    onPageLoaded(data, action);
                }

                @Override
                public void onError(FeedsEntity data) {
                    super.onError(data);
                    handleLoadedFeeds(data, action);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    onLoadFailed(action, msg);
                }
            };
            request = new FeedListRequest(
                    FeedsApi.getFeedsByChannel(this + "list", channel.getId(), action, lastId),
                    itemData,
                    callback);
            request.execute();
        }
    }

    private void onPageLoaded(FeedsEntity data, String action) {
        // After a non-paging load, the refresh is ended and refreshPending is set, so the header's
        // reset shows the tip popup; paging loads leave the header alone.
        if (!"up".equals(action)) { //up说明是分页加载
            applyFeeds(data, action);
            refreshPending = true;
            ptrLayout.refreshComplete();
        } else {
            applyFeeds(data, action);
        }
    }

    private void handleLoadedFeeds(FeedsEntity data, String action) {
        // Items that are already shown are re-synced by id when the response has items and either
        // the channel does not need a refresh on init or the action is neither "init" nor "cache".
        // Otherwise, for example an "init" with nothing cached, an auto-refresh runs one second
        // later and the refresh time is saved.
        applyFeeds(data, action);
        if (data.hasData() &&
                (!FeedUtils.shouldRefreshOnInit(getContext(), channel.getId())
                        || (!"init".equals(action) && !"cache".equals(action)))
                ) {
            refreshItemsByIds(adapter.getData());
        } else {
            // Posted through the fragment's handler so that onDestroy can cancel it.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    FeedUtils.saveRefreshTime(getContext(), channel.getId());
                    ptrLayout.autoRefresh();
                }
            }, 1000);
        }

    }

    private void onLoadFailed(String action, String msg) {
        // A failed cache read ("init" or "cache") falls back to a network "down" request. A failed
        // refresh shows the error view if the list is empty, and a toast otherwise. A failed page
        // is reported to the adapter through loadMoreFail.
        Logger.debug("fail:" + action + " " + msg);
        ptrLayout.refreshComplete();
        if ("init".equals(action) || "cache".equals(action)) {
            requestFeeds(firstItemId, "down");
        } else if ("down".equals(action)) {
            ptrLayout.refreshComplete();
            if (adapter.getData().size() == 0) {
                emptyInfo.setType(ListEmptyView.TYPE_ERROR);
                emptyView.bindData(emptyInfo);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        } else if ("up".equals(action)) {
            adapter.loadMoreFail();
        }
    }

    private void showTipPopup() {
        // Shown only while this fragment is visible and resumed. The popup is anchored at the
        // on-screen y of the refresh layout and appears when the last response reports new items
        // or the channel allows a tip.
        if (!userVisible || state != STATE_RESUMED) {
            return;
        }
        int[] pos = new int[2];
        ptrLayout.getLocationOnScreen(pos);
        int count = feedsData.getCount();
        if (count > 0 || NewFeedTipsPopup.canShowTip(channel.getId())) {
            NewFeedTipsPopup popup = new NewFeedTipsPopup(getActivity(), count, handler, channel.getId());
            popup.show(ptrLayout, pos[1]);
        }
    }

    private void loadInitialData() {
        requestFeeds(firstItemId, "init");
    }

    private void loadMore() {
        requestFeeds(lastItemId, "up");
    }

    /**
     * true pulls down the header and lets onRefreshBegin load; false requests at once without the
     * header animation.
     */
    private void refresh(boolean auto) {
        if (auto) {
            ptrLayout.autoRefresh();
        } else {
            loadLatest();
        }
    }

    private void loadLatest() {
        // The empty view is reset to TYPE_NONE first, so an old error or empty message is not
        // shown during the new load.
        emptyInfo.setType(ListEmptyView.TYPE_NONE);
        emptyView.bindData(emptyInfo);
        requestFeeds(firstItemId, "down");
    }


    /**
     * Only logs the return for request code 2; the list is not changed here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            Logger.debug("feed detail return");
        }
    }
}
