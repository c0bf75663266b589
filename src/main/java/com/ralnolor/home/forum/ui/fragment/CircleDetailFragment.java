/*
 * Shows one circle thread with its paged replies, and lets the user comment on the thread or reply
 * to a comment in a popup. loadData starts two independent requests, one for the thread info and
 * one for reply page 1. The adapter list is built as the thread item at index 0, a comment title
 * at index 1, then the replies; bindReplies only appends once the thread item is present, so
 * whichever response lands second fills in the replies. Drafts are kept per thread and target
 * comment across popup openings, and replyOffset, set when a popup opens, lets onKeyboardChanged
 * scroll the replied comment toward the popup.
 */
package com.ralnolor.home.forum.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzy.okgo.request.GetRequest;
import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.activity.LoginActivity;
import com.ralnolor.home.binding.ListViewBinder;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.util.Callback;
import com.ralnolor.home.util.KeyboardUtil;
import com.ralnolor.home.forum.api.CircleCommentRequest;
import com.ralnolor.home.forum.api.CircleReplyListRequest;
import com.ralnolor.home.forum.api.CircleThreadInfoRequest;
import com.ralnolor.home.forum.model.api.CircleReplyListModel;
import com.ralnolor.home.forum.model.api.CircleThreadInfoModel;
import com.ralnolor.home.forum.ui.view.ForumDividerDecoration;
import com.ralnolor.home.forum.ui.view.adapter.CircleDetailAdapter;
import com.ralnolor.home.forum.ui.view.entity.CircleCommentEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleCommentTitleEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleReplyListEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleThreadInfoEntity;
import com.ralnolor.home.forum.filter.LengthLimitFilter;
import com.ralnolor.home.support.popup.PopupHelper;
import com.ralnolor.home.support.ptr.LPtrFrameLayout;
import com.ralnolor.home.support.ptr.LPtrHeaderView;
import com.ralnolor.home.support.ptr.PtrDefaultHandler;
import com.ralnolor.home.support.ptr.PtrFrameLayout;
import com.ralnolor.home.support.ptr.PtrHandler;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.fragment.LBaseFragment;
import com.ralnolor.home.ui.toast.IconToast;
import com.ralnolor.home.ui.view.LRecyclerView;
import com.ralnolor.home.ui.view.ListEmptyView;
import com.ralnolor.home.ui.view.LoadMoreView;
import com.ralnolor.home.ui.view.entity.EmptyInfoEntity;
import com.ralnolor.home.ui.view.recyclerview.LLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子帖子详情页
 */
public class CircleDetailFragment extends LBaseFragment implements ListViewBinder.KeyboardListener {

    /**
     * Replies per page; also the divisor used to turn the server total into a page count in
     * loadReplies.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Thread id from the "tid" argument; part of every request and of each draft key.
     */
    private String tid;
    /**
     * From the "to_comments" argument; when set, binding the first reply page scrolls to the
     * comment title.
     */
    private boolean toComments;
    private CircleThreadInfoEntity threadInfo;
    /**
     * Latest reply page received; kept so bindReplies can append it later if it arrived before the
     * thread item.
     */
    private CircleReplyListEntity replyList;
    protected CircleDetailAdapter adapter;
    protected LRecyclerView recyclerView;
    protected LPtrFrameLayout ptrLayout;
    protected LPtrHeaderView headerView;
    private PopupHelper popup;
    protected EmptyInfoEntity emptyInfo;
    protected ListEmptyView emptyView;
    /**
     * Last page successfully loaded; it is updated only in the reply callback, so a failed
     * load-more retries the same next page.
     */
    protected int pageIndex = 1;
    protected int totalCount;//回复总数
    /**
     * A single shared title row, inserted at index 1 either when replies are first bound or when
     * the first comment is sent to a thread with no replies.
     */
    private CircleCommentTitleEntity commentTitle;
    /**
     * Unsent comment text keyed by tid, then "-", then the target comment's rid (empty for a reply
     * to the thread itself); for example, thread 42 replying to comment 7 gives the key "42-7".
     */
    private android.support.v4.util.ArrayMap<String, String> drafts = new android.support.v4.util.ArrayMap<>();
    /**
     * Screen y of the bottom of the comment being replied to, or 0 when commenting on the thread,
     * which stops onKeyboardChanged from scrolling.
     */
    private int replyOffset;
    /**
     * Only the latest request of each kind is held, since every load overwrites these fields;
     * onDestroy cancels whichever ones are held.
     */
    private CircleReplyListRequest replyListRequest;
    private CircleThreadInfoRequest threadInfoRequest;
    private View commentButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            toComments = arguments.getBoolean("to_comments");
            tid = arguments.getString("tid");
        }
        // The adapter starts empty; items arrive only through the two load callbacks and
        // sendComment.
        adapter = new CircleDetailAdapter(null);
        commentTitle = new CircleCommentTitleEntity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (threadInfoRequest != null) {
            threadInfoRequest.cancel();
        }
        if (replyListRequest != null) {
            replyListRequest.cancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community_replies, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //鍵盤對視圖的調整
        ListViewBinder viewBinder = new ListViewBinder(view);
        viewBinder.setKeyboardListener(this);

        recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LLinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ForumDividerDecoration(getContext()));
        ptrLayout = findView(R.id.ptr_layout);
        // The pull-to-refresh layout is disabled; the handler below still routes a refresh to
        // onRefresh(false) if one begins.
        ptrLayout.setEnabled(false);
        headerView = new LPtrHeaderView(getContext());
        ptrLayout.setHeaderView(headerView);
        ptrLayout.addPtrUIHandler(headerView);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh(false);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Only a comment's reply button opens the popup. The button's grandparent is taken
                // as the item row, and its bottom edge on screen is stored; for example, top 600
                // and height 250 give a replyOffset of 850.
                if (view.getId() == R.id.tv_reply) {
                    int[] location = new int[2];
                    View parent = (View) view.getParent().getParent();
                    parent.getLocationOnScreen(location);
                    replyOffset = location[1] + parent.getHeight();
                    showCommentPopup((CircleCommentEntity) baseQuickAdapter.getItem(position));
                }
            }
        });

        // Runs after recyclerView is assigned, because that view is handed to the load-more
        // listener.
        initLoadMore(adapter);
        recyclerView.setAdapter(adapter);

        emptyInfo = createEmptyInfo();
        emptyView = new ListEmptyView(getActivity());
        emptyView.bindData(emptyInfo);
        adapter.setEmptyView(emptyView);

        commentButton = findView(R.id.comment_btn);
        commentButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A zero offset marks a reply to the thread, so no list scrolling follows the
                // keyboard.
                replyOffset = 0;
                showCommentPopup(null);
            }
        });
    }

    /**
     * @param entity 評論詳情，如果為空，表示回復帖子
     */
    private void showCommentPopup(final CircleCommentEntity entity) {
        // A new popup is built on every call and replaces the popup field, which dismissPopup and
        // onKeyboardChanged read.
        popup = new PopupHelper(getActivity()).setView(R.layout.popup_comment, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setFocusable(true).setOutsideTouchable(true).setBackgroundDimAlpha(0.2f).create();
        EditText editText = (EditText) popup.findView(R.id.edit_text);
        // The hint names the replied user only when a nickname exists; otherwise the layout's own
        // hint stays.
        if (entity != null && entity.getComment() != null) {
            String nickname = entity.getComment().getUser().getNickname();
            if (!TextUtils.isEmpty(nickname)) {
                editText.setHint("回复" + nickname + ":");
            }
        }
        final TextView sendButton = (TextView) popup.findView(R.id.send_btn);
        sendButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reads the text at click time, so a restored draft is what gets sent if it is
                // left unchanged.
                sendComment(entity, editText.getText().toString());
            }
        });
        // Input is capped at 400 by LengthLimitFilter; reaching the cap shows the words-limited
        // toast.
        editText.setFilters(new InputFilter[]{new LengthLimitFilter(400, new LengthLimitFilter.OnLimitListener() {
            @Override
            public void onLimitReached() {
                new IconToast(getContext(), getContext().getString(R.string.comment_words_limited)).show();
            }
        })});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only while the box holds text; because this watcher is attached
                // before the draft is restored, a restored draft enables it.
                if (TextUtils.isEmpty(s.toString())) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }
            }
        });
        // 把草稿顯示出來，並把游标放在文字末尾。
        final String key = tid + "-" + (entity == null ? "" : entity.getRid());
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A dismissal not made by code, such as touching outside, keeps the typed text as
                // a draft; dismissPopup, called after a successful send, dismisses by code and so
                // drops it.
                if (!popup.isDismissedByCode()) {
                    drafts.put(key, editText.getText().toString());
                } else {
                    drafts.remove(key);
                }
            }
        });

        popup.setDismissCallback(new Callback() {
            @Override
            public void onFinished() {
                KeyboardUtil.hideKeyboard(editText);
            }
        });
        // The popup is shown before the draft is restored and before focus is requested.
        popup.showAtLocation(editText, Gravity.BOTTOM, 0, 0);

        // The draft is removed once restored; closing the popup again without sending writes it
        // back through the dismiss listener.
        String savedText = drafts.get(key);
        if (!TextUtils.isEmpty(savedText)) {
            editText.setText(savedText);
            editText.setSelection(savedText.length());
            drafts.remove(key);
        }
        // Focus and the keyboard are requested 50 ms after showing rather than immediately.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                KeyboardUtil.showKeyboard(editText);
            }
        }, 50);
    }

    private void sendComment(CircleCommentEntity entity, String text) {
        // Without a login nothing is sent: the login screen opens and the popup stays open with
        // its text.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.launch(getContext());
            return;
        }
        BaseCallback callback = new BaseCallback<CircleCommentEntity>() {
            @Override
            public void onNext(CircleCommentEntity entity) {
                super.onNext(entity);
                // A status of 1 is the only success case; any other status shows the fail toast
                // and leaves the popup open.
                if (entity.get_status() == 1) {
                    new IconToast(getContext(), getContext().getString(R.string.send_success)).setIconDrawable(getContext().getResources().getDrawable(R.drawable.icon_toast_success)).setToastBackground(getContext().getResources().getDrawable(R.drawable.bg_common_toast_success)).show();
                    dismissPopup();
                    // If the list holds only the thread item, the title row goes in first, so the
                    // new comment lands at index 2, directly below the thread (0) and the title
                    // (1), as the top reply.
                    if (hasSingleItem()) {
                        //空置帖子的情況
                        adapter.addData(commentTitle);
                    }
                    adapter.addData(2, entity);
                    // Scrolls to the title row just above the new comment.
                    recyclerView.smoothScrollToPosition(1);
                } else {
                    new IconToast(getContext(), getContext().getString(R.string.send_fail)).setIconDrawable(getContext().getResources().getDrawable(R.drawable.icon_toast_fail)).show();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                new IconToast(getContext(), getContext().getString(R.string.network_error)).setIconDrawable(getContext().getResources().getDrawable(R.drawable.icon_toast_error)).show();
            }
        };
        // An empty rid means a comment on the thread; otherwise the target comment's rid is sent
        // as a string.
        CircleCommentRequest.comment(text, tid, entity == null ? "" : entity.getRid() + "", callback);
    }


    private void dismissPopup() {
        // popup is null until the first popup has been shown.
        if (null != popup) {
            popup.dismiss();
        }
    }

    /**
     * 初始化 loadmore
     *
     * @param adapter 帖子列表适配器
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
        // The two requests run with no ordering between them; bindReplies copes with either one
        // finishing first.
        loadThreadInfo();
        loadReplies(1, "init");
    }

    /**
     * 加載下一頁
     */
    protected void loadMore() {
        // Asks for the page after the last successful one; pageIndex itself changes only on
        // success.
        loadReplies(pageIndex + 1, "up");
    }

    /**
     * 刷新
     */
    protected void onRefresh(boolean must) {
        // The must flag is not consulted; every refresh reloads page 1.
        refreshList();
    }

    /**
     * 刷新列表
     */
    protected void refreshList() {
        // Clears the empty-view state before page 1 is requested again.
        emptyInfo.setType(ListEmptyView.TYPE_NONE);
        emptyView.bindData(emptyInfo);

        loadReplies(1, "down");
    }

    /**
     * 是否只有單個帖子
     */
    private boolean hasSingleItem() {
        // Also true when there is no adapter or no data. With exactly one item, that item is the
        // thread entry, since every other insertion needs at least one item already present.
        return adapter == null || adapter.getData() == null || adapter.getData().size() == 1;
    }

    /**
     * 列出帖子回復
     */
    private void bindReplies() {
        // An empty adapter means the thread item has not arrived yet; the page stays in replyList
        // and is bound when loadThreadInfo calls this method.
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            // An empty page adds nothing, not even the title row.
            if (replyList == null || replyList.getList() == null || replyList.getList().size() <= 0) {
                return;
            }
            // The title row is added once, when only the thread item is present.
            if (adapter.getData().size() == 1) {
                adapter.addData(commentTitle);
            }
            totalCount = replyList.getTotal();
            List<MultiItemEntity> tmpList = new ArrayList<>();
            tmpList.addAll(replyList.getList());
            // Replies are appended after the existing items, so earlier pages stay.
            adapter.addData(tmpList);

            // 如果是第一页并且是从評論进入的，则滚动到評論区。
            if (1 == pageIndex && toComments) {
                recyclerView.smoothScrollToPosition(1);
            }
        }
    }

    /**
     * 获取帖子詳情
     */
    private void loadThreadInfo() {
        BaseCallback callback = new BaseCallback<CircleThreadInfoEntity>() {
            @Override
            public void onNext(CircleThreadInfoEntity entity) {
                super.onNext(entity);
                // A thread that no longer exists shows a long toast through the application
                // context and closes the activity; nothing is added to the list.
                if (entity.getNotExist() == 1) {//帖子不存在
                    Toast.makeText(getContext().getApplicationContext(), getString(R.string.circle_is_del), Toast.LENGTH_LONG).show();
                    getActivity().finish();
                    return;
                }
                threadInfo = entity;
                // Appended to the list; bindReplies then adds any reply page that arrived earlier.
                adapter.addData(threadInfo.toCircleItemEntity());
                bindReplies();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }
        };

        GetRequest<String> request = CircleThreadInfoModel.getThreadInfo(this + "info", tid);
        threadInfoRequest = new CircleThreadInfoRequest(request, callback);
        threadInfoRequest.start();
    }

    /**
     * 获取帖子回复
     */
    protected void loadReplies(final int page, String action) {
        GetRequest<String> request = CircleReplyListModel.listReplies(this + "comments", tid, page, PAGE_SIZE);
        BaseCallback callback = new BaseCallback<CircleReplyListEntity>() {
            @Override
            public void onNext(CircleReplyListEntity entity) {
                super.onNext(entity);
                replyList = entity;
                // pageIndex is set before bindReplies, so the page-1 scroll check sees the new
                // page.
                pageIndex = page;
                // Taken here too, so paging is right even when this page arrives before the thread.
                totalCount = entity.getTotal();
                bindReplies();
                // Ceiling division gives the page count. A total of 45 gives (45+19)/20 = 3 pages,
                // so pages 1 and 2 allow more loading and page 3 ends it; a total of 0 gives 0
                // pages and ends at once.
                if (pageIndex < (totalCount + PAGE_SIZE - 1) / PAGE_SIZE) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Marks load-more as failed; pageIndex stays, so the retry asks for the same page.
                adapter.loadMoreFail();
            }
        };
        replyListRequest = new CircleReplyListRequest(request, callback);
        replyListRequest.start();
    }

    protected BaseQuickAdapter getAdapter() {
        return adapter;
    }

    /**
     * 空列表View
     */
    protected EmptyInfoEntity createEmptyInfo() {
        // Starts with TYPE_NONE, the same type refreshList resets to.
        EmptyInfoEntity emptyInfo = new EmptyInfoEntity();
        emptyInfo.setType(ListEmptyView.TYPE_NONE);
        return emptyInfo;
    }

    @Override
    public void onKeyboardChanged(boolean show, int deltaHeight) {
        // Acts only when the keyboard appears while a popup with content exists and a comment, not
        // the thread, is being replied to.
        if (!show || popup == null || popup.getContentView() == null || replyOffset <= 0) {
            return;
        }
        int[] location = new int[2];
        popup.getContentView().getLocationOnScreen(location);
        //将键盘的高度换算回从键盘隐藏的状态起算
        int popupY = location[1] - deltaHeight;
        // Scrolls the list by the gap between the comment's bottom and popupY; for example,
        // replyOffset 1500, a popup top of 1200 and a deltaHeight of 400 give a popupY of 800 and
        // a scroll of 700 px.
        recyclerView.smoothScrollBy(0, replyOffset - popupY);
    }
}
