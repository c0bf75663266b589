/*
 * Shows the paged list of replies to the user's comments. Rows let the user like a comment or
 * reply to it. Loading follows the same pattern as the likes list: requestData picks a cache mode
 * from the load type, the callback stores the page and clears the "reply" unread count, and
 * showResult replaces or appends rows. Liking and replying both require login and otherwise open
 * the login screen. A like updates the row in place once the server confirms it. Login changes
 * arrive over EventBus and switch the screen between a login prompt and a forced refresh.
 */
package com.ralnolor.home.account.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.MessageManager;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.activity.LoginActivity;
import com.ralnolor.home.account.ui.view.adapter.CommentAdapter;
import com.ralnolor.home.account.ui.view.entity.CommentEntity;
import com.ralnolor.home.binding.ListViewBinder;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.log.Logger;
import com.ralnolor.home.feed.model.api.ReplyListApi;
import com.ralnolor.home.feed.request.LikeRequest;
import com.ralnolor.home.feed.request.MsgReplyListRequest;
import com.ralnolor.home.feed.ui.dialog.CommentDialog;
import com.ralnolor.home.feed.ui.view.entity.LikeResponseEntity;
import com.ralnolor.home.feed.ui.view.entity.MsgReplyListEntity;
import com.ralnolor.home.feed.util.FeedUtils;
import com.ralnolor.home.support.bus.event.UserInfoChangedEvent;
import com.ralnolor.home.ui.view.DividerDecoration;
import com.ralnolor.home.ui.view.ListEmptyView;
import com.ralnolor.home.ui.view.entity.EmptyInfoEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 回复我的消息
 */

public class MessageReplyFragment extends BaseMsgFragment implements ListViewBinder.KeyboardListener {
    /**
     * Number of replies requested per page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Screen y of the bottom edge of the row whose reply button was tapped last. It is set in the
     * child-click listener just before the reply dialog opens.
     */
    private int replyOffset;
    /**
     * Latest list request, replaced on each requestData call and cancelled in onDestroy.
     */
    private MsgReplyListRequest listRequest;
    /**
     * Built in onCreate with no data; filled only by showResult.
     */
    private CommentAdapter adapter;

    public CommentAdapter getAdapter() {
        return adapter;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return  getAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so login events are received for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
        adapter = new CommentAdapter(null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected EmptyInfoEntity createEmptyInfo() {
        EmptyInfoEntity empty = new EmptyInfoEntity();
        empty.setTitle(getString(R.string.tips_no_reply));
        empty.setSubTitle(getString(R.string.tips_no_reply_tip));
        empty.setIconResId(R.drawable.default_icon_reply);
        empty.setType(ListEmptyView.TYPE_NONE);
        return empty;
    }

    @Override
    protected String getMsgType() {
        return "reply";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes this fragment the keyboard listener of a ListViewBinder over the root view.
        new ListViewBinder(view).setKeyboardListener(this);

        recyclerView.addItemDecoration(new DividerDecoration(getContext(), R.drawable.divider_line_comments));

        // Reply and like buttons inside a row are handled here; taps on the row itself go to
        // onItemClick.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_reply) {
                    int loc[] = new int[2];
                    // Walks up two levels from the tapped button to the row view. Its top y on
                    // screen plus its height gives the row's bottom edge. For example, a top of
                    // 400 and a height of 180 give 580.
                    View v = (View)view.getParent().getParent();
                    v.getLocationOnScreen(loc);
                    replyOffset = loc[1] + v.getHeight();
                    showReplyDialog(position);
                } else if (view.getId() == R.id.tv_like) {
                    likeComment(position);
                }
            }
        });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CommentEntity comment = (CommentEntity) adapter.getItem(position);
        // Opens the feed item the comment belongs to. An aid of 0 or less means there is no feed
        // item, so the tap is ignored.
        if (comment.getAid() > 0) {
            FeedUtils.openFeedDetail(this, comment.getAid(), null);
        }
    }

    /**
     * 点赞评论
     */
    private void likeComment(final int postion) {
        // Guests are sent to login, and no like request is made.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.launch(getContext());
            return;
        }

        final CommentEntity entity = adapter.getItem(postion);
        // A comment already liked (value 1) sends no second request.
        if (entity.getLiked() == 1) { //已点赞
            return;
        }

        // The application context outlives the screen, which the user may leave before the answer.
        final Context appContext = getContext().getApplicationContext();
        // A status of 1 means the like succeeded, and the count is raised locally instead of
        // reloading the list. Any other status shows the server's message in a toast.
        BaseCallback<LikeResponseEntity> callback = new BaseCallback<LikeResponseEntity>() {
            @Override
            public void onNext(LikeResponseEntity response) {
                super.onNext(response);
                if (response.get_status() == 1) {  //点赞成功
                    //更新点赞数
                    entity.setLiked(1);
                    // For example, a count of 4 becomes 5.
                    entity.setLike(entity.getLike() + 1);
                    entity.setLiked(1);
                    // Only this row is redrawn, using the position captured when the button was
                    // tapped.
                    adapter.notifyItemChanged(postion);

                } else {
                    Toast.makeText(appContext,
                            "fail:" + response.get_info(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int code, String reason) {
                super.onFailure(code, reason);
                Toast.makeText(appContext, "fail:" + reason,
                        Toast.LENGTH_SHORT).show();
            }
        };

        // The request needs both the feed item id and the comment id.
        LikeRequest.like(getContext(), entity.getAid(), entity.getId(), callback);
    }

    /**
     * 回复评论
     */
    private void showReplyDialog(int postion) {
        // Guests are sent to login, and the dialog is not opened.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.launch(getContext());
            return;
        }

        CommentEntity commentEntity = adapter.getItem(postion);
        // The dialog gets the feed item id and the comment being answered. Its callback only calls
        // super, so a posted reply does not change this list.
        new CommentDialog(getContext(), commentEntity.getAid(), commentEntity,
            new BaseCallback<CommentEntity>() {
                       @Override
                       public void onNext(CommentEntity entity) {
                           super.onNext(entity);
                       }

                       @Override
                       public void onFailure(int code, String reason) {
                           super.onFailure(code, reason);

                       }
                   }
        ).show();
    }


    @Override
    public void onDestroy() {
        // Cancels a pending load so its callback does not touch views after destroy.
        if (listRequest != null) {
            listRequest.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onKeyboardChanged(boolean visible, int keyboardHeight) {
    }

    @Override
    protected void onRefresh(boolean force) {
        // A forced refresh runs through the pull layout's auto-refresh, so the spinner shows as it
        // does for a manual pull.
        if (force) {
            ptrLayout.autoRefresh();
        } else {
            super.onRefresh(force);
        }
    }

    /**
     * A null response is ignored. For "up", a non-empty page is appended after removing overlap,
     * and an empty page ends paging. For any other type, a non-empty list replaces all rows. An
     * empty list shows the empty state only when isCache is false.
     */
    private void showResult(MsgReplyListEntity listEntity, String type,
                            boolean isCache) {

        if (listEntity != null) {
            // The server's total is stored even on load-more pages.
            itemCount = listEntity.getTotal();
            if ("up".equals(type)) {
                if (listEntity.getList() != null && listEntity.getList().size() > 0) {
                    List<CommentEntity> newItems = listEntity.getList();
                    CommonUtil.removeCommonItems(adapter.getData(), newItems);
                    adapter.addData(newItems);
                    adapter.loadMoreComplete();
                } else {
                    // With true, the end-of-list footer is hidden instead of shown.
                    adapter.loadMoreEnd(true);
                }
            } else {
                if (listEntity.getList() == null || listEntity.getList().size() == 0) {
                    if (!isCache) {
                        emptyInfo.setType(ListEmptyView.TYPE_EMPTY);
                        emptyView.bindData(emptyInfo);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    adapter.setNewData(listEntity.getList());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(UserInfoChangedEvent event) {
        // Logout: show the login prompt, drop all rows and disable pull. Login: re-enable pull and
        // force a refresh.
        if (event.getUser() == null) {
            emptyInfo.setType(ListEmptyView.TYPE_LOGIN);
            emptyView.bindData(emptyInfo);
            adapter.setNewData(null);
            ptrLayout.setEnabled(false);
        } else {
            ptrLayout.setEnabled(true);
            onRefresh(true);
        }

    }

    @Override
    protected void requestData(final int page, final String type) {
        // Not logged in: show the login prompt, stop the spinner and disable pull, so no request
        // is sent.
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
        // "down" and "up" skip the cache. Any other type, for example "init", uses
        // CACHE_THEN_NETWORK. Selected is false only for "up".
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

        BaseCallback<MsgReplyListEntity> callback = new BaseCallback<MsgReplyListEntity>() {
            @Override
            public void onNext(MsgReplyListEntity response) {
                super.onNext(response);

                ptrLayout.refreshComplete();
                // The page is stored only on success, so a failed load-more retries the same page.
                MessageReplyFragment.this.page = page;

                // Refresh and initial loads clear the "reply" unread count; load-more does not.
                if (type == "down"
                        || type == "init") {
                    MessageManager.getInstance().clearUnread("reply");
                }

                showResult(response, type, false);
                loading = false;

            }

            @Override
            public void onError(MsgReplyListEntity errorResponse) {
                super.onError(errorResponse);
                // An error body is treated as cache, so an empty one does not replace the rows
                // with the empty state.
                showResult(errorResponse, type, true);
            }

            @Override
            public void onFailure(int code, String reason) {
                super.onFailure(code, reason);
                Logger.error(code + " " + reason);
                loading = false;

                // A first-page failure shows the error state. A later-page failure keeps the rows
                // and marks the load-more footer as failed.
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

        // The first argument joins this fragment's toString with "replylist".
        listRequest = new MsgReplyListRequest(ReplyListApi
                .getReplyList(this + "replylist", page, PAGE_SIZE), itemData , callback);
        listRequest.execute();

        }

    }

}
