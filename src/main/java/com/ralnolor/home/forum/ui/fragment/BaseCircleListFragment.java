/*
 * Shows a paged, pull-to-refresh list of circle posts for one group, with inline like, comment and
 * delete actions. Initial load, pull-down refresh and load-more all go through requestCircleList,
 * whose callback passes each page to handleCircleList to replace or extend the adapter data. Row
 * clicks open a like/reply popup, a comment popup that keeps per-target drafts, a detail screen,
 * or a delete confirmation. Successful actions update the row in place and push the change through
 * CircleListRequest's cache methods. The request callbacks use the views set in onViewCreated, so
 * no load may start before that method has run. Finished posts from EventBus PostEvents for the
 * same group are inserted at the top of the list.
 */
package com.ralnolor.home.forum.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.activity.LoginActivity;
import com.ralnolor.home.binding.ListViewBinder;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.util.Callback;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.util.KeyboardUtil;
import com.ralnolor.home.util.LifecycleUtils;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.log.Logger;
import com.ralnolor.home.forum.api.CircleCommentRequest;
import com.ralnolor.home.forum.api.CircleDelResultRequest;
import com.ralnolor.home.forum.api.CircleListRequest;
import com.ralnolor.home.forum.api.ThreadLikeRequest;
import com.ralnolor.home.forum.filter.LengthLimitFilter;
import com.ralnolor.home.forum.model.api.CircleListModel;
import com.ralnolor.home.forum.model.bean.Post;
import com.ralnolor.home.forum.model.util.PostEvent;
import com.ralnolor.home.forum.ui.activity.CircleDetailActivity;
import com.ralnolor.home.forum.ui.popup.SelectImagePopup;
import com.ralnolor.home.forum.ui.view.adapter.CircleItemAdapter;
import com.ralnolor.home.forum.ui.view.entity.CircleCommentEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleDelResultEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleItem;
import com.ralnolor.home.forum.ui.view.entity.CircleItemEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleListEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadLikeResponseEntity;
import com.ralnolor.home.support.json.JsonUtils;
import com.ralnolor.home.support.popup.PopupHelper;
import com.ralnolor.home.support.ptr.LPtrFrameLayout;
import com.ralnolor.home.support.ptr.LPtrHeaderView;
import com.ralnolor.home.support.ptr.PtrDefaultHandler;
import com.ralnolor.home.support.ptr.PtrFrameLayout;
import com.ralnolor.home.support.ptr.PtrHandler;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.dialog.ConfirmDialog;
import com.ralnolor.home.ui.fragment.LBaseFragment;
import com.ralnolor.home.ui.toast.IconToast;
import com.ralnolor.home.ui.view.DividerDecoration;
import com.ralnolor.home.ui.view.LRecyclerView;
import com.ralnolor.home.ui.view.ListEmptyView;
import com.ralnolor.home.ui.view.LoadMoreView;
import com.ralnolor.home.ui.view.entity.EmptyInfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the keyboard listener so that onKeyboardChanged can scroll the tapped row above the
 * comment popup.
 */
public abstract class BaseCircleListFragment extends LBaseFragment implements ListViewBinder.KeyboardListener {
    /**
     * Page size sent with every list request, whether it loads the first page or a later one.
     */
    private static final int PAGE_SIZE = 20;
    protected LRecyclerView recyclerView;
    protected LPtrFrameLayout ptrFrameLayout;
    protected LPtrHeaderView headerView;
    protected ListEmptyView emptyView;
    protected EmptyInfoEntity emptyInfo;
    protected CircleItemAdapter adapter;

    protected boolean isLoading;
    /**
     * Set only when a page arrives in onNext, so loadMore always asks for the page after the last
     * one that succeeded; a failed load-more leaves it as is, and a retry asks for the same page
     * again.
     */
    protected int currentPage = 1;
    protected int total;
    /**
     * Stays empty when no "gid" argument exists, because getString with a default never returns
     * null here. It scopes list requests, is stamped onto every loaded item, and filters
     * PostEvents.
     */
    protected String groupId = "";
    // 当前的评论框
    private PopupHelper commentPopup;
    // 点击位置的底部的y坐标
    private int replyBottom;
    /**
     * Replaced by each call to requestCircleList; only the most recent loader is referenced.
     */
    private CircleListRequest circleListLoader;
    private ImageView publishButton;
    /**
     * Null until publish is clicked while logged in. onActivityResult forwards results only to the
     * latest instance.
     */
    private SelectImagePopup menuPopup;
    // 保存评论草稿，key是：帖子id和评论id
    private android.support.v4.util.ArrayMap<String, String> commentDrafts = new android.support.v4.util.ArrayMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册EventBus
        EventBus.getDefault().register(this);
        // Starts with no data; onViewCreated attaches it to the list, and requestCircleList fills
        // it.
        adapter = new CircleItemAdapter(null);
        Bundle args = getArguments();
        if (args != null) {
            // The group id comes from the fragment arguments under the key "gid".
            groupId = args.getString("gid", "");
            Logger.debug("gid:" + groupId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Routes keyboard show and hide events to onKeyboardChanged.
        new ListViewBinder(view).setKeyboardListener(this);

        // setup recycler view
        recyclerView = getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.addDecoration(new DividerDecoration(getContext(), R.drawable.divider_line));


        // setup ptr
        ptrFrameLayout = getPtrFrameLayout();
        // Horizontal drags inside rows must not start a pull-to-refresh.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        headerView = new LPtrHeaderView(getContext());
        ptrFrameLayout.setHeaderView(headerView);
        // The header is both the visible view and a UI handler, so it follows the pull and refresh
        // states.
        ptrFrameLayout.addPtrUIHandler(headerView);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Delegates to the library's default check of whether the content can still be
                // pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A gesture refresh passes false. The base refresh ignores the flag and always
                // reloads page one.
                refresh(false);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                handleChildClick(adapter, view, position);
            }
        });
        // setup pull-load-more
        initLoadMore(adapter);

        recyclerView.setAdapter(adapter);

        // Starts as TYPE_NONE; the list callbacks later switch it to TYPE_EMPTY or TYPE_ERROR and
        // rebind emptyView.
        emptyInfo = buildEmptyInfo();
        emptyView = new ListEmptyView(getActivity());
        emptyView.setOnBtnClickListener(new ListEmptyView.OnEmptyBtnClickListener() {
            @Override
            public void onLoginClick() {
            }

            @Override
            public void onRefreshClick() {
                // The empty-view button reloads page one through the same path as a pull.
                refresh(true);
            }
        });
        emptyView.bindData(emptyInfo);

        // The adapter shows this view whenever its data is empty, so the error, empty and none
        // states all appear here.
        adapter.setEmptyView(emptyView);

        // 发布圈子
        publishButton = getPublishButton();
        publishButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 判断是否登录
                if (!UserManager.getInstance().isLoggedIn()) {
                    // Starts login with request code 1. The result lands in onActivityResult,
                    // which forwards it only if a menuPopup already exists.
                    LoginActivity.launch(getContext(), BaseCircleListFragment.this, 1);
                } else {
                    // A new popup is built on each click and replaces the field, so activity
                    // results go to the most recent popup.
                    menuPopup = (SelectImagePopup) new SelectImagePopup(getActivity(), BaseCircleListFragment.this,
                            groupId).create();
                    menuPopup.showAtLocation(v, Gravity.TOP | Gravity.LEFT, 0, 0);
                }
            }
        });
    }

    protected void handleChildClick(final BaseQuickAdapter adapter, View view, int position) {
        // Dispatches on the clicked child's id. Every reply branch first records replyBottom, the
        // screen y of the bottom of the tapped area, which onKeyboardChanged later uses to scroll.
        if (view.getId() == R.id.reply_icon) { // 点击回复图标
            // 记录面板底部y坐标
            int[] location = new int[2];
            // The reply icon's grandparent is taken as the panel. For example, if its top is at
            // 800 and its height is 120, then replyBottom is 900.
            View reply = (View) (view.getParent().getParent());
            reply.getLocationOnScreen(location);
            int y = location[1];
            replyBottom = y + reply.getHeight();
            Logger.debug("reply:" + replyBottom);

            showReplyPopup(adapter, view, position);
        } else if (view.getId() == R.id.reply_info_1) { // 点击回复1
            // 记录面板底部y坐标
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            replyBottom = location[1] + view.getHeight();
            Logger.debug("info1:" + replyBottom);
            // reply_info_1 targets the first listed comment at index 0, and reply_info_2 targets
            // the second at index 1.
            CircleItemEntity circleItem = (CircleItemEntity) adapter.getItem(position);
            CircleCommentEntity comment = circleItem.getComments().get(0);

            showCommentPopup(position, comment);
        } else if (view.getId() == R.id.reply_info_2) { // 点击回复2
            // 记录面板底部y坐标
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            replyBottom = location[1] + view.getHeight();
            Logger.debug("info2:" + replyBottom);
            CircleItemEntity circleItem = (CircleItemEntity) adapter.getItem(position);
            CircleCommentEntity comment = circleItem.getComments().get(1);

            showCommentPopup(position, comment);
        } else if (view.getId() == R.id.see_more_reply) { // 查看更多评论
            CircleItemEntity circleItem = (CircleItemEntity) adapter.getItem(position);
            Intent intent = new Intent(getActivity(), CircleDetailActivity.class);
            // The thread id is passed as a string, and to_comments asks the detail screen to open
            // at the comments.
            intent.putExtra("tid", "" + circleItem.getTid());
            intent.putExtra("to_comments", true);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_del) {
            confirmDelete(position);
        }
    }

    private void confirmDelete(final int position) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setTexts(getString(R.string.circle_del_confirm),
                getString(R.string.ok), getString(R.string.cancel));
        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The item is read by position when the user confirms, not when the dialog opens.
                final CircleItemEntity circleItemEntity = (CircleItemEntity) adapter.getItem(position);
                CircleDelResultRequest.delete(circleItemEntity.getTid() + "", new BaseCallback<CircleDelResultEntity>() {
                    @Override
                    public void onNext(CircleDelResultEntity response) {
                        super.onNext(response);
                        // A status of 1 is treated as success; any other status shows the failure
                        // toast.
                        if (response.get_status() == 1) {
                            // 删除成功
                            // 删除list中的
                            // The row is found again, since the list may have changed meanwhile.
                            int index = adapter.getData().indexOf(circleItemEntity);
                            if (index >= 0) {
                                adapter.remove(index);
                            }
                            // 删除缓存中的
                            CircleListRequest.deleteCircle(circleItemEntity);
                            Toast.makeText(getContext(), getString(R.string.del_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), getString(R.string.del_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int code, String errMsg) {
                        super.onFailure(code, errMsg);
                        Toast.makeText(getContext(), "删除失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show();
    }

    /**
     * 显示回复面板
     */
    private void showReplyPopup(final BaseQuickAdapter adapter, final View view, final int position) {
        final CircleItemEntity item = (CircleItemEntity) adapter.getItem(position);
        final PopupHelper popup = new PopupHelper(getActivity()).setContentView(R.layout.popup_reply)
                .setFocusable(true).setAnimationStyle(R.style.reply_pop_anim_style).create();
        View replyButton = popup.findViewById(R.id.reply_btn);
        View likeButton = popup.findViewById(R.id.like_btn);
        // The like button starts selected only when liked equals 1.
        if (item.getLiked() == 1) {
            likeButton.setSelected(true);
        } else {
            likeButton.setSelected(false);
        }
        // 点赞
        likeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                popup.dismiss();
                // The item is read again by position at click time rather than using the one
                // captured when the popup opened.
                CircleItemEntity item = (CircleItemEntity) adapter.getItem(position);
                likeThread(item, position);
            }
        });
        // 回复
        replyButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                popup.dismiss();
                // A null comment means the reply goes to the thread itself, which gives an empty
                // rid and a draft key ending in "-".
                showCommentPopup(position, null);
            }
        });
        int offsetX = CommonUtil.dpToPx(getContext(), -5.0f);
        popup.showAtAnchor(view, 0, 1, offsetX, 0);
    }

    private void likeThread(final CircleItemEntity item, final int position) {
        // 判断是否登录
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.launch(getContext());
        } else if (item.getLiked() != 1) {
            // 赞
            BaseCallback<ThreadLikeResponseEntity> callback = new BaseCallback<ThreadLikeResponseEntity>() {
                @Override
                public void onNext(ThreadLikeResponseEntity response) {
                    super.onNext(response);
                    if (response.get_status() == 1) {
                        item.setLiked(1);
                        // 赞数+1
                        item.setLikeNum(item.getLikeNum() + 1);
                        // Adapter positions count header rows, but position is an index into the
                        // data. With one header, data index 3 is refreshed at adapter position 4.
                        adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
                        // 将状态更新到cache数据中
                        CircleListRequest.updateCircle(item);
                    } else {
                        Toast.makeText(getContext().getApplicationContext(), "fail:" + response.get_info(), Toast
                                .LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int code, String errMsg) {
                    super.onFailure(code, errMsg);
                    Toast.makeText(getContext(), "fail:" + errMsg, Toast.LENGTH_SHORT).show();
                }
            };
            // The thread id is sent with an empty second argument.
            ThreadLikeRequest.like(item.getTid(), "", callback);
        }
    }

    private void showCommentPopup(final int position, final CircleCommentEntity comment) {
        // A fresh popup replaces commentPopup on every call, so onKeyboardChanged and
        // dismissCommentPopup always act on the latest one.
        commentPopup = new PopupHelper(getActivity()).setContentView(R.layout.popup_comment, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).setFocusable(true).setOutsideTouchable(true).setDimAmount(0.2f).create();
        final EditText editText = (EditText) commentPopup.findViewById(R.id.edit_text);
        // The hint names the user being replied to, but only for a comment that has a nested
        // comment with a non-empty nickname; thread replies keep the layout's hint.
        if (comment != null && comment.getComment() != null) {
            String nickName = comment.getComment().getUser().getNickname();
            if (!TextUtils.isEmpty(nickName)) {
                editText.setHint("回复" + nickName + ":");
            }
        }
        final TextView sendButton = (TextView) commentPopup.findViewById(R.id.send_btn);
        sendButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 发送
                sendComment(position, comment, editText.getText().toString());
            }
        });
        // setFilters replaces every existing filter with this single 400 limit. Reaching the limit
        // shows a toast instead of taking more input.
        editText.setFilters(new InputFilter[]{new LengthLimitFilter(400, new LengthLimitFilter.OnLimitListener() {
            @Override
            public void onLimitReached() {
                new IconToast(getContext(), getContext().getString(R.string.comment_words_limited)).show();
            }
        })});
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Send is enabled only while the field has text. The setText of a restored draft
                // below triggers this watcher as well.
                if (TextUtils.isEmpty(s.toString())) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }
            }
        });

        final CircleItemEntity circleItem = (CircleItemEntity) adapter.getItem(position);
        // Drafts are keyed by thread id and reply target. For example, tid 42 replying to rid 7
        // gives "42-7", and a direct reply to thread 42 gives "42-".
        final String draftKey = circleItem.getTid() + "-" + (comment == null ? "" : "" + comment.getRid());
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // While the helper reports it is not finished, the text is saved as a draft on
                // dismiss; otherwise the draft for this key is dropped.
                if (!commentPopup.isFinished()) {
                    // 保存草稿
                    commentDrafts.put(draftKey, editText.getText().toString());
                } else {
                    // 消除草稿
                    commentDrafts.remove(draftKey);
                }
            }
        });
        commentPopup.setOnFinishCallback(new Callback() {
            @Override
            public void onFinished() {
                // The keyboard is hidden when the popup reports it has finished.
                KeyboardUtil.hideKeyboard(editText);
            }
        });
        commentPopup.showAtLocation(editText, Gravity.BOTTOM, 0, 0);

        // 显示草稿箱数据
        String comment_draft = commentDrafts.get(draftKey);
        if (!TextUtils.isEmpty(comment_draft)) {
            editText.setText(comment_draft);
            // Puts the cursor after the restored text.
            editText.setSelection(comment_draft.length());
            commentDrafts.remove(draftKey);
        }
        // Focus and the keyboard request are delayed 50 ms, so they run after the popup has been
        // shown.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                // 打开软键盘
                KeyboardUtil.showKeyboard(editText);
            }
        }, 50);
    }

    private void sendComment(final int position, final CircleCommentEntity comment, String commentText) {
        // 判断是否登陆
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.launch(getContext());
        } else {
            // request comment
            final CircleItemEntity item = (CircleItemEntity) adapter.getItem(position);
            BaseCallback<CircleCommentEntity> callback = new BaseCallback<CircleCommentEntity>() {
                @Override
                public void onNext(CircleCommentEntity response) {
                    super.onNext(response);
                    if (response.get_status() == 1) {
                        // 发送成功
                        // 添加到评论列表中
                        item.getComments().add(0, response);
                        // 增加评论数目
                        item.setCommentNum(item.getCommentNum() + 1);
                        // 刷新当前item
                        adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);

                        // 刷新数据库
                        // 更新json
                        item.setCommentsJson(JsonUtils.toJson(item.getComments()));
                        CircleListRequest.updateCircle(item);

                        new IconToast(getContext(), getContext().getString(R.string.send_success))
                                .setIconDrawable(getContext().getResources().getDrawable(R.drawable.icon_toast_success))
                                .setToastBackground(getContext().getResources().getDrawable(R.drawable.bg_common_toast_success))
                                .show();
                        // The popup is dismissed only on success, which leaves the typed text in
                        // place after a failure or a network error.
                        dismissCommentPopup();
                    } else {
                        new IconToast(getContext(), getContext().getString(R.string.send_fail))
                                .setIconDrawable(getContext().getResources().getDrawable(R.drawable.icon_toast_fail))
                                .show();
                    }
                }

                @Override
                public void onFailure(int code, String errMsg) {
                    super.onFailure(code, errMsg);
                    new IconToast(getContext(), getContext().getString(R.string.network_error))
                            .setIconDrawable(getContext().getResources().getDrawable(R.drawable.icon_toast_error))
                            .show();
                }
            };
            // 发评论
            CircleCommentRequest.comment(commentText, item.getTid() + "", comment == null ? "" : ("" + comment.getRid
                    ()), callback);
        }
    }

    private void dismissCommentPopup() {
        // commentPopup is null until the first comment popup has been opened.
        if (commentPopup != null) {
            commentPopup.dismiss();
        }
    }

    /**
     * Uses the recyclerView field, so it must be called after that field is set.
     */
    protected void initLoadMore(BaseQuickAdapter adapter) {
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recyclerView);
    }

    @Override
    protected void loadData() {
        // The first load requests page 1 with type "init".
        requestCircleList(1, "init");
    }

    protected void loadMore() {
        // Requests the page after currentPage with type "up"; handleCircleList appends "up"
        // results rather than replacing.
        requestCircleList(currentPage + 1, "up");
    }

    /**
     * The flag is unused here; both pull and empty-view refreshes reload page one.
     */
    protected void refresh(boolean fromEmptyView) {
        reloadFirstPage();
    }

    protected void reloadFirstPage() {
        requestCircleList(1, "down");
    }

    /**
     * 请求网络数据
     */
    protected void requestCircleList(final int page, final String type) {
        // "down" uses CACHE_NONE with selected true, "up" uses CACHE_NONE with selected false, and
        // any other type, including "init", uses CACHE_THEN_NETWORK with selected true.
        ItemData itemData = new ItemData();
        if ("down".equals(type)) {
            itemData.setCount(ItemData.CACHE_NONE);
            itemData.setSelected(true);
        } else if ("up".equals(type)) {
            itemData.setCount(ItemData.CACHE_NONE);
            itemData.setSelected(false);
        } else {
            // init type
            itemData.setCount(ItemData.CACHE_THEN_NETWORK);
            itemData.setSelected(true);
        }
        BaseCallback<CircleListEntity> callback = new BaseCallback<CircleListEntity>() {
            @Override
            public void onNext(CircleListEntity response) {
                super.onNext(response);
                // Responses that arrive after the activity has gone are ignored.
                if (LifecycleUtils.isActivityAlive(getActivity())) {
                    // 设置groupId
                    if (response != null && response.getList() != null) {
                        for (CircleItemEntity item : response.getList()) {
                            // Each item is stamped with this fragment's groupId before it is shown
                            // or cached.
                            item.setGid(groupId);
                        }
                    }
                    // Ends the refresh indicator for every successful load, including "up" loads.
                    ptrFrameLayout.refreshComplete();
                    currentPage = page;
                    handleCircleList(response, type, false);
                }
            }

            @Override
            public void onError(CircleListEntity response) {
                super.onError(response);
                if (LifecycleUtils.isActivityAlive(getActivity())) {
                    // Errors pass fromError true, so the empty-view type is not reset and an empty
                    // list does not wipe the rows already shown.
                    handleCircleList(response, type, true);
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {
                super.onFailure(code, errMsg);
                Logger.error(code + " " + errMsg);
                if (LifecycleUtils.isActivityAlive(getActivity())) {
                    isLoading = false;
                    // A page-one failure shows the error empty view; a later page marks load-more
                    // as failed, so the adapter can retry the same page.
                    if (page == 1) {
                        ptrFrameLayout.refreshComplete();
                        emptyInfo.setType(ListEmptyView.TYPE_ERROR);
                        emptyView.bindData(emptyInfo);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.loadMoreFail();
                    }
                }
            }
        };
        // 加载Circle列表
        circleListLoader = new CircleListRequest(CircleListModel.listCircles(this, page, PAGE_SIZE,
                groupId), itemData, callback);
        circleListLoader.execute();
    }

    /**
     * 处理返回的数据
     */
    private void handleCircleList(CircleListEntity data, String type, boolean fromError) {
        // On success the empty view shows "no data" instead of the error state, should the list
        // turn out empty.
        if (!fromError) {
            emptyInfo.setType(ListEmptyView.TYPE_EMPTY);
            emptyView.bindData(emptyInfo);
        }
        if (data != null) {
            total = data.getTotal();
            // Types other than "up" replace the whole list. An empty result clears it only when
            // the result did not come from an error.
            if (!"up".equals(type)) {
                if (data.getList() == null || data.getList().size() == 0) {
                    // 返回数据为0
                    if (!fromError) {
                        adapter.setNewData(null);
                    }
                } else {
                    adapter.setNewData(toCircleItems(data.getList()));
                }
            } else {
                // up数据
                List<CircleItem> circleItems = toCircleItems(data.getList());
                // 移除相同的
                CircleListRequest.removeContained(adapter.getData(), circleItems);
                adapter.addData(circleItems);
                if (data.getList() == null || data.getList().size() == 0) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }
    }

    private List<CircleItem> toCircleItems(List<CircleItemEntity> entities) {
        // Returns a new list even for null input, widening entities to CircleItem for the adapter.
        List<CircleItem> circleItems = new ArrayList<>();
        if (entities != null) {
            circleItems.addAll(entities);
        }
        return circleItems;
    }

    /**
     * Subclasses supply this view, the publish button and the pull frame; onViewCreated calls all
     * three.
     */
    protected abstract LRecyclerView getRecyclerView();

    protected abstract ImageView getPublishButton();

    protected abstract LPtrFrameLayout getPtrFrameLayout();

    protected BaseQuickAdapter getAdapter() {
        return adapter;
    }

    protected EmptyInfoEntity buildEmptyInfo() {
        // The default empty view uses the no-data title and icon and starts in TYPE_NONE until a
        // load finishes.
        EmptyInfoEntity empty = new EmptyInfoEntity();
        empty.setTitle(getString(R.string.tips_no_data));
        empty.setIconResId(R.drawable.default_icon_notice);
        empty.setType(ListEmptyView.TYPE_NONE);
        return empty;
    }

    @Override
    public void onKeyboardChanged(boolean shown, int height) {
        // For example, with the popup top at 1500 and a 700 px keyboard, popY is 800; if
        // replyBottom is 900, the list scrolls by 100 so that the tapped area ends at the popup's
        // top.
        if (shown && commentPopup != null && commentPopup.getContentView() != null) {
            int[] location = new int[2];
            commentPopup.getContentView().getLocationOnScreen(location);
            int popY = location[1] - height;
            recyclerView.scrollByDistance(0, replyBottom - popY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("activity result:" + requestCode);
        // 调用支持类SelectImagePopup的handleActivityResult
        if (menuPopup != null) {
            menuPopup.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostProgress(PostEvent event) {
        // The posted item travels in the event task's extra1 and is cast to Post; a null value is
        // ignored.
        Post postedFake = (Post) event.getTask().extra1;
        if (postedFake != null) {
            // 判断是否当前groupId的发布
            if (StringUtils.isEqual(postedFake.getGid(), groupId)) {
                switch (event.getState()) {
                    // Only state 3 changes the list; every other state falls through to default.
                    case 3:
                        // 将发布的post转成CircleItemEntity，显示到列表里面去
                        CircleItemEntity item = postedFake.toCircleItem();
                        // 将该数据展示到列表
                        if (adapter != null && recyclerView != null) {
                            // An edited post moves to the top instead of showing twice.
                            if (adapter.getData().contains(item)) {
                                // Matching relies on the item's equals, so the old copy is removed
                                // before the new one is added at the top.
                                adapter.remove(adapter.getData().indexOf(item));
                            }
                            adapter.addData(0, item);
                            recyclerView.scrollToItem(0);
                        }
                        // 加入到数据库缓存中
                        CircleListRequest.insertCircle(item);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
