/*
 * Lists the current user's own posts in a paged list driven by BaseRecyclerViewFragment. The base
 * class calls requestData with a page and a purpose. The callback records the page, clears the
 * loading flag and passes the response to showPosts, which replaces or appends rows and decides
 * whether more pages exist. Tapping a row opens the post detail, and a swipe menu on post rows
 * opens the editor; both pass the post's tid. Pull-to-refresh is turned off.
 */
package com.ralnolor.home.forum.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.log.Logger;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.forum.api.MyPostResponseRequest;
import com.ralnolor.home.forum.model.api.MyPostRequest;
import com.ralnolor.home.forum.ui.view.adapter.MyPostAdapter;
import com.ralnolor.home.forum.ui.view.entity.MyPostResponseEntity;
import com.ralnolor.home.forum.ui.view.entity.PostItemEntity;
import com.ralnolor.home.support.swiperecyclerview.OnSwipeMenuItemClickListener;
import com.ralnolor.home.support.swiperecyclerview.SwipeMenu;
import com.ralnolor.home.support.swiperecyclerview.SwipeMenuBridge;
import com.ralnolor.home.support.swiperecyclerview.SwipeMenuCreator;
import com.ralnolor.home.support.swiperecyclerview.SwipeMenuItem;
import com.ralnolor.home.ui.fragment.BaseRecyclerViewFragment;
import com.ralnolor.home.ui.view.DividerDecoration;
import com.ralnolor.home.ui.view.ListEmptyView;
import com.ralnolor.home.ui.view.entity.EmptyInfoEntity;
import com.ralnolor.home.ui.view.entity.ImageEntity;

import java.util.HashMap;
import java.util.Map;

public class MyPostFragment extends BaseRecyclerViewFragment {

    /**
     * Sent as the request size and used as the divisor in the page-count check in showPosts.
     */
    private static final int PAGE_SIZE = 20;

    private MyPostAdapter adapter;
    private MyPostResponseRequest postListRequest;

    /**
     * Returns the same instance that onCreate builds, so the base class and this fragment work on
     * one adapter.
     */
    @Override
    public BaseQuickAdapter createAdapter() {
        return getAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate so it already exists when onViewCreated attaches the swipe menu to it.
        adapter = new MyPostAdapter(null);
    }

    @Override
    protected boolean isReadyToLoad() {
        // Loading is allowed only after the view exists and before any data has been loaded.
        return viewCreated && !dataLoaded;
    }

    @Override
    protected EmptyInfoEntity createEmptyInfo() {
        EmptyInfoEntity emptyInfoEntity = new EmptyInfoEntity();
        emptyInfoEntity.setTitle(getString(R.string.tips_no_post));
        emptyInfoEntity.setIconResId(R.drawable.default_icon_reply);
        // Starts as TYPE_NONE; showPosts switches it to TYPE_EMPTY when a non-append response
        // comes back without items.
        emptyInfoEntity.setType(ListEmptyView.TYPE_NONE);
        return emptyInfoEntity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.addItemDecoration(new DividerDecoration(getContext(), R.drawable.divider_line));

        adapter.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Only TYPE_POST rows get a right-hand edit option; other view types get an empty
                // menu.
                switch (viewType) {
                    case MyPostAdapter.TYPE_POST:
                        ImageEntity imageEntity = new ImageEntity();
                        imageEntity.setResId(R.drawable.common_nav_btn_write);
                        // The icon is 30 dp square inside an item 80 dp wide that fills the row
                        // height.
                        imageEntity.setW(CommonUtil.dpToPx(getContext(), 30.0F));
                        imageEntity.setH(CommonUtil.dpToPx(getContext(), 30.0F));
                        SwipeMenuItem editOption = new SwipeMenuItem(getActivity())
                                .setBackground(0xFFF2F2F2)
                                .setIcon(imageEntity)
                                .setTitle(getString(R.string.edit))
                                .setTitleColor(0xFF1A1A1A)
                                .setTitleSize(12)
                                .setWidth(CommonUtil.dpToPx(getContext(), 80.0F))
                                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                        rightMenu.addMenuItem(editOption);
                        break;
                }
            }
        });

        adapter.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onSwipeMenuItemClick(SwipeMenuBridge menuBridge, int position, int menuPosition, int direction) {
                // There is a single menu item, so any click opens the editor route for the post at
                // this position.
                PostItemEntity itemEntity = (PostItemEntity) adapter.getItem(position);
                Map<String, String> params = new HashMap<>();
                params.put("tid", itemEntity.getTid() + "");
                Router.openUrl(getContext(), Router.buildUrlWithParams("/post", params));
            }
        });

        // Disables the pull-to-refresh layout for this list.
        ptrLayout.setEnabled(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        PostItemEntity itemEntity = (PostItemEntity) adapter.getItem(position);
        Map<String, String> params = new HashMap<>();
        params.put("tid", itemEntity.getTid() + "");
        // A tap opens the detail route with the same tid that the swipe menu sends to the editor.
        Router.openUrl(getContext(), Router.buildUrlWithParams("/postdetail", params));
    }

    @Override
    public void onDestroy() {
        // Cancels a list request that may still be pending so its callback does not run after
        // destruction.
        if (postListRequest != null) {
            postListRequest.cancel();
        }
        super.onDestroy();
    }

    public MyPostAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void showPosts(MyPostResponseEntity response, String purpose) {
        // The total is stored before the rows change, because the load-more check below depends on
        // it.
        itemCount = response.getTotal();
        // An "up" response appends its items. Any other response either replaces the data or shows
        // the empty state.
        if (!"up".equals(purpose)) {
            if (response.getItems() == null || response.getItems().size() == 0) {
                // 显示空的数据的内容
                emptyInfo.setType(ListEmptyView.TYPE_EMPTY);
                // The empty view is refreshed with the updated type, and the list is redrawn.
                emptyView.setEmptyInfo(emptyInfo);
                // 刷新列表
                adapter.notifyDataSetChanged();
            } else {
                adapter.setNewData(response.getItems());
            }
        } else if (response.getItems() != null) {
            adapter.addData(response.getItems());
        }

        // 是否加载完成
        if (page < ((itemCount + PAGE_SIZE - 1) / PAGE_SIZE)) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }
    }


    /**
     * page is stored only on success, so after a failure the field still holds the last page that
     * loaded.
     */
    @Override
    protected void requestData(final int page, final String purpose) {
        // onNext and onFailure reset this flag.
        loading = true;
        BaseCallback callback = new BaseCallback<MyPostResponseEntity>() {
            @Override
            public void onNext(MyPostResponseEntity response) {
                super.onNext(response);
                MyPostFragment.this.page = page;
                loading = false;

                showPosts(response, purpose);
            }

            @Override
            public void onError(MyPostResponseEntity response) {
                super.onError(response);
            }

            @Override
            public void onFailure(int status, String message) {
                super.onFailure(status, message);
                // Failures are only logged; the user sees no message.
                Logger.error(status + " " + message);
                loading = false;
            }
        };

        // The request carries this fragment, the current user, the page and PAGE_SIZE. The field
        // keeps only the newest request for onDestroy to cancel.
        postListRequest = new MyPostResponseRequest(MyPostRequest.createRequest(this, UserManager.getInstance().getUser(), page, PAGE_SIZE), callback);
        postListRequest.execute();
    }

}
