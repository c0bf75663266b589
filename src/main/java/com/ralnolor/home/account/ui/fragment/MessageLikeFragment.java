/*
 * Shows the paged list of likes the signed-in user has received, with pull-to-refresh and
 * load-more. requestData picks a cache mode from the load type ("down", "up" or any other value
 * such as an initial load) and sends a LikedListRequest. The request's callback stores the page
 * and clears the "like" unread count on refresh or initial loads, then passes the response to
 * showResult, which replaces or appends rows. Login changes arrive over EventBus and switch the
 * screen between a login prompt and a forced refresh. Tapping a row opens either a feed detail or
 * a circle detail, depending on its type.
 */
package com.ralnolor.home.account.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.MessageManager;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.view.adapter.MessageLikeAdapter;
import com.ralnolor.home.account.ui.view.entity.MessageLikeItemEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.feed.model.api.LikedListApi;
import com.ralnolor.home.feed.request.LikedListRequest;
import com.ralnolor.home.feed.ui.view.entity.LikedListResponseEntity;
import com.ralnolor.home.feed.util.FeedUtils;
import com.ralnolor.home.forum.ui.activity.CircleDetailActivity;
import com.ralnolor.home.support.bus.event.UserInfoChangedEvent;
import com.ralnolor.home.ui.view.ListEmptyView;
import com.ralnolor.home.ui.view.entity.EmptyInfoEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageLikeFragment extends BaseMsgFragment {

    /**
     * Latest list request, replaced on each requestData call and kept so onDestroy can cancel it.
     */
    private LikedListRequest listRequest;
    
    private MessageLikeAdapter adapter;

    private static final int PAGE_SIZE = 20;

    /**
     * Null until onCreate runs, because the adapter is only built there.
     */
    protected MessageLikeAdapter getAdapter() {
        return adapter;
    }

    /**
     * Hands the base class the same adapter instance that showResult fills.
     */
    @Override
    protected BaseQuickAdapter createAdapter() {
        return getAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so login events are received for the
        // fragment's whole life, not only while its view exists.
        EventBus.getDefault().register(this);
        // Starts with no data; rows only arrive through setNewData or addData in showResult.
        adapter = new MessageLikeAdapter(null);
    }

    /**
     * Starts as TYPE_NONE; the login, empty and error paths later change the type and rebind this
     * same object.
     */
    @Override
    protected EmptyInfoEntity createEmptyInfo() {
        EmptyInfoEntity empty = new EmptyInfoEntity();
        empty.setTitle(getString(R.string.tips_no_like));
        empty.setSubTitle(getString(R.string.tips_no_like_tip));
        empty.setIconResId(R.drawable.default_icon_like);
        empty.setType(ListEmptyView.TYPE_NONE);
        return empty;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast assumes every row in this adapter is a MessageLikeItemEntity.
        MessageLikeItemEntity item = (MessageLikeItemEntity) adapter.getItem(position);
        String type = item.getType();
        // "info" opens the feed detail and "moments" opens the circle detail; any other type does
        // nothing.
        if ("info".equals(type)) {
            FeedUtils.openFeedDetail(this, item.getId(), null);
        } else if ("moments".equals(type)) {
            Intent intent = new Intent(getActivity(), CircleDetailActivity.class);
            intent.putExtra("tid", "" + item.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a pending load so its callback does not touch views after the fragment is gone.
        if (listRequest != null) {
            listRequest.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A null user means the user logged out: show the login prompt, drop all rows and disable
     * pull-to-refresh so no request is made without an account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(UserInfoChangedEvent event) {
        if (event.getUser() == null) {
            emptyInfo.setType(ListEmptyView.TYPE_LOGIN);
            emptyView.bindData(emptyInfo);
            adapter.setNewData(null);
            ptrLayout.setEnabled(false);
        } else {
            ptrLayout.setEnabled(true);
            // On login, pull is enabled again first, because the forced refresh below drives the
            // pull layout.
            onRefresh(true);
        }

    }

    @Override
    protected void onRefresh(boolean force) {
        // A forced refresh runs through the pull layout's own auto-refresh, so the spinner shows
        // just as it does for a manual pull.
        if (force) {
            ptrLayout.autoRefresh();
        } else {
            super.onRefresh(force);
        }
    }

    /**
     * A null response is ignored. For "up", a non-empty page is appended and an empty page ends
     * paging. For any other type, a non-empty list replaces all rows. An empty list shows the
     * empty state only when it did not come from the error or cache path (isCache false).
     */
    private void showResult(LikedListResponseEntity responseEntity, String type, boolean isCache) {
        if (responseEntity != null) {
            // The server's total is stored even on load-more pages.
            itemCount = responseEntity.getTotal();
            if ("up".equals(type)) {
                if (responseEntity.getList() != null && responseEntity.getList().size() > 0) {
                    List<MessageLikeItemEntity> newItems = responseEntity.getList();
                    // The shown rows and the new page go through CommonUtil.removeCommonItems
                    // before the append, so items that appear in both are not shown twice when
                    // page boundaries shift.
                    CommonUtil.removeCommonItems(adapter.getData(), newItems);
                    adapter.addData(newItems);
                    adapter.loadMoreComplete();
                } else {
                    // With true, the end-of-list footer is hidden instead of shown.
                    adapter.loadMoreEnd(true);
                }
            } else {
                if (responseEntity.getList() == null || responseEntity.getList().size() == 0) {
                    if (!isCache) {
                        emptyInfo.setType(ListEmptyView.TYPE_EMPTY);
                        emptyView.bindData(emptyInfo);
                        // The empty view is rebound with the new type, and a full redraw makes the
                        // list show it.
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    adapter.setNewData(responseEntity.getList());
                }
            }
        }
    }

    @Override
    protected void requestData(final int page, final String type) {
        // Not logged in: show the login prompt, stop any running spinner and disable pull, so no
        // request is sent.
        if (!UserManager.getInstance().isLoggedIn()) {
            emptyInfo.setType(ListEmptyView.TYPE_LOGIN);
            emptyView.bindData(emptyInfo);
            adapter.notifyDataSetChanged();
            ptrLayout.refreshComplete();
            ptrLayout.setEnabled(false);
        } else {
            ptrLayout.setEnabled(true);
        loading = true;
        ItemData itemData = new ItemData();
        // "down" (refresh) and "up" (load more) skip the cache. Any other type, for example
        // "init", uses CACHE_THEN_NETWORK. Selected is false only for "up".
        if ("down".equals(type)) {
            itemData.setCount(ItemData.CACHE_NONE);
            itemData.setSelected(true);
        } else if ("up".equals(type)) {
            itemData.setCount(ItemData.CACHE_NONE);
            itemData.setSelected(false);
        } else {
            itemData.setCount(ItemData.CACHE_THEN_NETWORK);
            itemData.setSelected(true);
        }

        BaseCallback<LikedListResponseEntity> callback = new BaseCallback<LikedListResponseEntity>() {
            @Override
            public void onNext(LikedListResponseEntity responseEntity) {
                super.onNext(responseEntity);

                ptrLayout.refreshComplete();

                // The page number is stored only on success, so after a failed load-more the next
                // attempt asks for the same page again.
                MessageLikeFragment.this.page = page;

                // Only refresh and initial loads mark likes as read; loading more does not.
                if (type == "down"
                        || type == "init") {
                    MessageManager.getInstance().clearUnread("like");
                }

                showResult(responseEntity, type, false);
                loading = false;
            }

            @Override
            public void onError(LikedListResponseEntity errorResponse) {
                super.onError(errorResponse);
                // The error body is shown as cache, so an empty one leaves the current rows in
                // place instead of switching to the empty state.
                showResult(errorResponse, type, true);
            }

            @Override
            public void onFailure(int code, String reason) {
                super.onFailure(code, reason);
                loading = false;

                // A failure on the first page replaces the list with the error state. A failure on
                // a later page, for example page 3, keeps the loaded rows and marks the load-more
                // footer as failed.
                if (page == 1) {
                    ptrLayout.refreshComplete();
                    emptyInfo.setType(ListEmptyView.TYPE_ERROR);
                    emptyView.bindData(emptyInfo);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.loadMoreFail();
                }
            }
        };

        // The first argument joins this fragment's toString with "likelist", giving each fragment
        // instance its own string.
        listRequest = new LikedListRequest(LikedListApi
                .getLikedList(this + "likelist", page, PAGE_SIZE), itemData, callback);
        listRequest.execute();
        }
    }

    @Override
    protected String getMsgType() {
        // The same key is passed to clearUnread and used as a tab key in MessageTabFragment.
        return "like";
    }

}
