/*
 * Shows one forum thread as a single scrolling list of its content, then its replies, and lets the
 * user reply to the thread or to one reply. onActivityCreated starts loadThreadInfo. When the
 * detail arrives, showThreadDetail fills the adapter and loadReplies fetches page 1. Further pages
 * come from the load-more listener through loadMoreReplies. A reply typed in the popup is posted
 * by sendReply, converted by toReply and inserted by addReply, which also bumps the shown comment
 * count. threadDetail, currentPage, replyTotal and the cached title rows are shared across these
 * steps, and onDestroy cancels whatever requests are still pending.
 */
package com.ralnolor.home.forum.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.activity.LoginActivity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.forum.api.CircleCommentRequest;
import com.ralnolor.home.forum.api.ThreadDetailRequest;
import com.ralnolor.home.forum.api.ThreadReplyListRequest;
import com.ralnolor.home.forum.filter.LengthLimitFilter;
import com.ralnolor.home.forum.model.api.ThreadReplyListModel;
import com.ralnolor.home.forum.ui.view.adapter.ForumPostDetailAdapter;
import com.ralnolor.home.forum.ui.view.entity.CircleCommentEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleCommentSingleEntity;
import com.ralnolor.home.forum.ui.view.entity.ForumPostDetailEntity;
import com.ralnolor.home.forum.ui.view.entity.ForumPostDetailTitleEntity;
import com.ralnolor.home.forum.ui.view.entity.ReplyEntity;
import com.ralnolor.home.forum.ui.view.entity.ReplySingleEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadDetailBottomEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadDetailEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadDetailItemEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadGroupEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadReplyListEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadSummaryEntity;
import com.ralnolor.home.support.popup.PopupHelper;
import com.ralnolor.home.ui.fragment.LBaseFragment;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.toast.IconToast;
import com.ralnolor.home.ui.view.LLoadMoreView;
import com.ralnolor.home.ui.view.LRecyclerView;
import com.ralnolor.home.ui.view.recyclerview.LLinearLayoutManager;
import com.ralnolor.home.util.KeyboardUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumPostDetailFragment extends LBaseFragment {

    /**
     * Used both as the page size sent with each reply request and as the divisor when showReplies
     * works out how many pages exist.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Each of these keys is appended to the fragment's string form to build a request tag.
     * onDestroy cancels by the same expressions, so the tags must stay identical on both sides.
     */
    private static final String threadInfoKey = "threadInfo";
    private static final String threadRepliesKey = "threadReplies";

    private LRecyclerView recyclerView;
    private ForumPostDetailAdapter adapter;
    /**
     * Title rows are created lazily and then reused. The "all" title has type 1, which is what
     * findAllTitlePosition looks for; the hot title has type 2.
     */
    private ForumPostDetailTitleEntity hotTitle;
    private ForumPostDetailTitleEntity allTitle;
    private TextView commentButton;
    private TextView commentCountView;
    /**
     * Kept as a field so scrollToPosition can move the list after a reply is inserted.
     */
    private LinearLayoutManager layoutManager;
    // 是否从热点进入
    private boolean fromHotList;
    // 回复
    private int replyTotal;
    /**
     * Passed to loadMoreReplies when more replies are requested; the first page is always fetched
     * with 0.
     */
    private int onlyOwner;
    // 帖子Id
    private String threadId;
    // 帖子的详细
    private ThreadDetailEntity threadDetail;
    // 帖子详情请求
    private ThreadDetailRequest threadInfoRequest;
    // 加载回复
    private ThreadReplyListRequest threadRepliesRequest;
    // 回复的页数
    private int currentPage;
    // 回复框
    private PopupHelper replyPopup;

    /**
     * Reads the thread id from the "tid" argument. The hot-list flag is set only when
     * "post_from_hot" is exactly the string "1"; a missing value or any other value leaves it
     * false.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            threadId = getArguments().getString("tid");
            // 如果是从热点里进入的，加入"来自热点的条目"
            if ("1".equals(getArguments().getString("post_from_hot"))) {
                fromHotList = true;
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forum_post_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back closes the whole hosting activity, not just this fragment.
        findView(R.id.iv_back).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
                getActivity().finish();
            }
        });
        recyclerView = findView(R.id.recycler_view);
        layoutManager = new LLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts without data; rows appear only once the thread detail has loaded.
        adapter = new ForumPostDetailAdapter(null);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_entrance:
                        // 跳转到帖子所属的版块
                        Map<String, String> params = new HashMap<>();
                        // gid is added only when the summary and its group both exist; otherwise
                        // the section page is opened with no parameters.
                        if (threadDetail != null && threadDetail.getSummary() != null
                                && threadDetail.getSummary().getGroup() != null) {
                            params.put("gid", threadDetail.getSummary().getGroup().getGid() + "");
                        }
                        Router.openUrl(getContext(), Router.buildUrlWithParams("/forumsection", params));
                        break;
                    case R.id.tv_reply:
                        // 回复某条回复
                        showReplyPopup((ReplyEntity) adapter.getItem(position));
                        break;
                }

            }
        });
        // Replies that the adapter produces itself take the same path as replies sent from the
        // popup: they go through addReply, which updates the count and inserts the row.
        adapter.setReplyCallback(new BaseCallback<ReplyEntity>() {
            @Override
            public void onNext(ReplyEntity response) {
                super.onNext(response);

                addReply(response);
            }
        });

        recyclerView.setAdapter(adapter);

        bindViews(view);
    }

    /**
     * Called from showReplies only for page 1, and only when that page has regular replies. The
     * listener then asks for the next page with the current onlyOwner value.
     */
    protected void setupLoadMore(final BaseQuickAdapter adapter) {
        adapter.setLoadMoreView(new LLoadMoreView());
        // 设置上拉加载事件
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 拉取
                loadMoreReplies(onlyOwner);
            }
        }, recyclerView);
    }

    /**
     * Both buttons use SafeClickListener. The comment button opens the popup with no target, which
     * means a reply to the thread itself.
     */
    private void bindViews(View view) {
        commentButton = (TextView) view.findViewById(R.id.btn_comment);
        commentButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
                // 回复帖子
                showReplyPopup(null);
            }
        });
        commentCountView = (TextView) view.findViewById(R.id.tv_comment_num);
        commentCountView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Only the detail is requested here; replies are chained from its success callback.
        super.onActivityCreated(savedInstanceState);
        loadThreadInfo();
    }

    @Override
    public void onDestroy() {
        // The field holds only the most recent request object. The tag-based cancels that follow
        // cover any request still registered under either tag.
        if (threadInfoRequest != null) {
            threadInfoRequest.cancel();
        }
        if (threadRepliesRequest != null) {
            threadRepliesRequest.cancel();
        }
        com.lzy.okgo.OkGo.getInstance().cancelTag(this + threadInfoKey);
        com.lzy.okgo.OkGo.getInstance().cancelTag(this + threadRepliesKey);

        super.onDestroy();
    }

    /**
     * 显示详细信息帖子内容
     */
    private void showThreadDetail(ThreadDetailEntity response) {
        // A null response leaves the current rows untouched and does not trigger a reply load.
        if (response != null) {
            threadDetail = response;
            // 替换adapter中的内容
            List<ForumPostDetailEntity> contents = threadDetail.getContents();
            // setNewData replaces every row, then the other rows are added around the content. For
            // example, three content rows with a summary, opened from the hot list, give [summary,
            // c1, c2, c3, bottom, group].
            adapter.setNewData(contents);
            ThreadSummaryEntity threadSummary = threadDetail.getSummary();
            if (threadSummary != null) {
                // 在顶部添加帖子概要
                adapter.addData(0, threadSummary);
                // The count label is set only when a summary exists; without one the label keeps
                // its previous text.
                commentCountView.setText(String.format(getString(R.string.forum_detail_comment_num), String.valueOf(threadSummary.getComments())));
            }
            // 添加帖子底部条目
            ThreadDetailBottomEntity threadDetailBottom = new ThreadDetailBottomEntity();
            // The bottom row is always added, even when the summary is null, in which case it
            // carries null.
            threadDetailBottom.setSummaryEntity(threadDetail.getSummary());
            adapter.addData(threadDetailBottom);

            // 从热点进入时添加帖子所属分组的条目
            if (fromHotList) {
                if (threadDetail.getSummary() != null && threadDetail.getSummary().getGroup() != null) {
                    ThreadGroupEntity group = threadDetail.getSummary().getGroup();
                    adapter.addData(group);
                }
            }
        }

    }

    /**
     * 回复
     */
    private void addReply(ReplyEntity reply) {
        if (reply != null) {
            // The reply is tagged with this thread's id before it is shown.
            reply.setTid(threadId);
            // Each reply adds one to the summary's count, which is shown: 12 comments shows 13, then 14.
            int commentNum = 0;
            if (threadDetail != null) {
                if (threadDetail.getSummary() != null) {
                    commentNum = threadDetail.getSummary().getComments();
                    threadDetail.getSummary().setComments(commentNum + 1);
                }
            }
            // The label shows commentNum + 1 even when there is no summary, so a thread without a
            // summary shows 1.
            commentCountView.setText(String.format(getString(R.string.forum_detail_comment_num), String.valueOf(commentNum + 1)));

            // 查找全部回复标题的位置
            int allReplyPosition = findAllTitlePosition();
            // If the "all" title is at position p, the new reply goes to p + 1, directly under the
            // title, and the list scrolls to p. For example, title at 7 puts the reply at 8. When
            // no title is found (-1), the title and then the reply are appended at the end.
            if (allReplyPosition > 0) {
                adapter.addData(allReplyPosition + 1, reply);
                scrollToPosition(allReplyPosition);
            } else {
                adapter.addData(getAllTitleEntity());
                adapter.addData(reply);
                // The last position is the reply that was just appended.
                scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    /**
     * 回复框；target 为空时回复帖子，否则回复该条回复
     */
    private void showReplyPopup(final ReplyEntity target) {
        // A new popup is built on each call. The field keeps only the latest one, and that is the
        // one sendReply dismisses on success.
        replyPopup = new PopupHelper(getActivity()).setContentView(R.layout.popup_comment, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).setFocusable(true).setOutsideTouchable(true).setDimAmount(0.2f).create();
        final EditText editText = (EditText) replyPopup.findViewById(R.id.edit_text);
        // The hint names the target only when its comment, user and nickname are all present;
        // otherwise the layout's own hint stays.
        if (target != null && target.getComment() != null && target.getComment().getUser() != null) {
            String nickName = target.getComment().getUser().getNickname();
            if (!TextUtils.isEmpty(nickName)) {
                editText.setHint("回复" + nickName + ":");
            }
        }
        final TextView sendButton = (TextView) replyPopup.findViewById(R.id.send_btn);
        // An empty reply cannot be sent: the button is enabled only while there is text.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The text is read at click time. A null target means the reply goes to the
                // thread.
                sendReply(target, editText.getText().toString());
            }
        });
        // Input is capped by LengthLimitFilter at 400, and a toast appears whenever the limit is
        // hit.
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
                // TextUtils.isEmpty checks only for zero length, so whitespace alone still enables
                // sending.
                sendButton.setEnabled(!TextUtils.isEmpty(s.toString()));
            }
        });
        replyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup in any way also hides the keyboard.
                KeyboardUtil.hideKeyboard(editText);
            }
        });
        // The popup is anchored to the bottom of this fragment's root view.
        replyPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        // Focus and the keyboard are requested 50 ms later through the edit text's message queue,
        // not inside this call.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                KeyboardUtil.showKeyboard(editText);
            }
        }, 50);
    }

    /**
     * When the user is not logged in, nothing is sent. The typed text stays in the open popup.
     */
    private void sendReply(ReplyEntity target, String text) {
        // 未登录时打开登录页，回复框保持不变
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.launch(getContext());
            return;
        }
        BaseCallback<CircleCommentEntity> callback = new BaseCallback<CircleCommentEntity>() {
            @Override
            public void onNext(CircleCommentEntity entity) {
                super.onNext(entity);
                // Only status 1 counts as success; it shows a toast, closes the popup and inserts
                // the returned reply. Any other status shows a failure toast and leaves the popup
                // open with the text.
                if (entity.get_status() == 1) {
                    new IconToast(getContext(), getContext().getString(R.string.send_success)).setIconDrawable(getContext().getResources().getDrawable(R.drawable.icon_toast_success)).setToastBackground(getContext().getResources().getDrawable(R.drawable.bg_common_toast_success)).show();
                    if (replyPopup != null) {
                        replyPopup.dismiss();
                    }
                    addReply(toReply(entity));
                } else {
                    new IconToast(getContext(), getContext().getString(R.string.send_fail)).setIconDrawable(getContext().getResources().getDrawable(R.drawable.icon_toast_fail)).show();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // A transport failure also leaves the popup and its text in place so the user can
                // resend.
                new IconToast(getContext(), getContext().getString(R.string.network_error)).setIconDrawable(getContext().getResources().getDrawable(R.drawable.icon_toast_error)).show();
            }
        };
        // An empty parent id means a reply to the thread; otherwise the target's id is converted
        // to a string.
        CircleCommentRequest.comment(text, threadId, target == null ? "" : "" + target.getId(), callback);
    }

    /**
     * The reply API answers with a comment; it becomes a reply row of this thread.
     */
    private ReplyEntity toReply(CircleCommentEntity entity) {
        // Id, time, like state and comment are copied here. The thread id is set later by
        // addReply.
        ReplyEntity reply = new ReplyEntity();
        reply.setId(entity.getRid());
        reply.setTimeInfo(entity.getTimeInfo());
        reply.setLikeNum(entity.getLikeNum());
        reply.setLiked(entity.getLiked());
        reply.setComment(toReplySingle(entity.getComment()));
        // A quote without text would show an empty line, so it is dropped.
        if (entity.getQuote() != null && !TextUtils.isEmpty(entity.getQuote().getText())) {
            reply.setQuote(toReplySingle(entity.getQuote()));
        }
        return reply;
    }

    /**
     * Returns null for null input, so a comment or quote the response lacks stays null on the
     * reply.
     */
    private ReplySingleEntity toReplySingle(CircleCommentSingleEntity single) {
        if (single == null) {
            return null;
        }
        ReplySingleEntity result = new ReplySingleEntity();
        result.setRid(single.getRid());
        result.setText(single.getText());
        result.setUser(single.getUser());
        return result;
    }

    private void scrollToPosition(final int position) {
        // Jumps to the position at once, then smooth-scrolls to it again 100 ms later.
        layoutManager.scrollToPosition(position);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutManager.smoothScrollToPosition(recyclerView, null, position);
            }
        }, 100);
    }

    private void showReplies(ThreadReplyListEntity response, final int page) {
        if (response != null) {
            // replyTotal and currentPage are stored for every non-null response, even when it has
            // no replies.
            replyTotal = response.getTotal();
            currentPage = page;

            List<ReplyEntity> hotList = response.getHot();
            List<ReplyEntity> list = response.getList();
            // Rows are added only when at least one of the two lists has entries.
            if ((hotList != null && hotList.size() != 0) || (list != null && list.size() != 0)) {
                // 只在第一页加入这些条目
                if (currentPage == 1) {
                    ForumPostDetailEntity placeholder = new ForumPostDetailEntity();
                    placeholder.setItemType(ThreadDetailItemEntity.ITEM_TYPE_PLACEHOLDER);
                    adapter.addData(placeholder);
                    // list 设置加载更多的view
                    if (list != null && list.size() > 0) {
                        setupLoadMore(adapter);
                    }
                    if (hotList != null && hotList.size() > 0) {
                        // 所有的条目中设置相同的tid
                        for (ReplyEntity reply : hotList) {
                            reply.setTid(threadId);
                        }
                        adapter.addData(getHotTitleEntity());
                        adapter.addData(hotList);
                    }
                }
                if (list != null && list.size() > 0) {
                    // 所有的条目中设置相同的tid
                    for (ReplyEntity reply : list) {
                        reply.setTid(threadId);
                    }
                    // The "all" title goes in once, above the first page of regular replies.
                    if (currentPage == 1) {
                        adapter.addData(getAllTitleEntity());
                    }
                    adapter.addData(list);
                }
                // 设置 加载更多的数据
                if (currentPage < ((replyTotal + PAGE_SIZE - 1) / PAGE_SIZE)) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }

    private ForumPostDetailTitleEntity getHotTitleEntity() {
        if (hotTitle == null) {
            hotTitle = new ForumPostDetailTitleEntity(
                    2,
                    getString(R.string.hot_thread_reply_title),
                    getResources().getColor(R.color.colorMain));
        }
        return hotTitle;
    }

    private ForumPostDetailTitleEntity getAllTitleEntity() {
        if (allTitle == null) {
            allTitle = new ForumPostDetailTitleEntity(
                    1,
                    getString(R.string.all_thread_reply_title),
                    getResources().getColor(R.color.comment_all_title_color));
        }
        return allTitle;
    }

    /**
     * 查询全部回复标题条目的位置
     */
    private int findAllTitlePosition() {
        // Returns -1 when there is no adapter, no data or no "all" title; otherwise the index of
        // the first match.
        int position = -1;
        if (adapter == null) {
            return position;
        }
        List data = adapter.getData();
        if (data == null) {
            return position;
        }
        for (int i = 0; i < data.size(); i++) {
            // Every row is cast to ThreadDetailItemEntity before the type check.
            ThreadDetailItemEntity item = (ThreadDetailItemEntity) data.get(i);
            if (item instanceof ForumPostDetailTitleEntity
                    && ((ForumPostDetailTitleEntity) item).getType() == 1) {
                position = i;
                break;
            }

        }
        return position;
    }

    /**
     * 加载帖子的内容
     */
    private void loadThreadInfo() {
        // The current user's uid is sent with the detail request.
        String uid = UserManager.getInstance().getUser().getUid();
        // The model class is written out in full because its simple name, ThreadDetailRequest, is
        // already taken by the imported api class.
        threadInfoRequest = new ThreadDetailRequest(com.ralnolor.home.forum.model.api.ThreadDetailRequest.createRequest(ForumPostDetailFragment.this + threadInfoKey, threadId, uid),
                new BaseCallback<ThreadDetailEntity>() {
                    @Override
                    public void onNext(ThreadDetailEntity response) {
                        super.onNext(response);
                        showThreadDetail(response);
                        // Replies are requested only after the detail arrives, so reply rows
                        // always follow the detail rows. The first load uses onlyOwner 0 and page
                        // 1.
                        loadReplies(0, 1);
                    }

                    @Override
                    public void onFailure(int status, String message) {
                        super.onFailure(status, message);
                        // On failure the server's message is shown and no replies are requested.
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
        threadInfoRequest.execute();
    }

    private void loadMoreReplies(int onlyOwner) {
        // Requests the page after the last one that showReplies recorded.
        loadReplies(onlyOwner, currentPage + 1);
    }

    private void loadReplies(final int onlyOwner, final int page) {
        // The tag built here matches the one onDestroy cancels. Each call overwrites
        // threadRepliesRequest.
        threadRepliesRequest = new ThreadReplyListRequest(ThreadReplyListModel.listThreadReplies(this + threadRepliesKey, threadId, onlyOwner, page, PAGE_SIZE),
                new BaseCallback<ThreadReplyListEntity>() {
                    @Override
                    public void onNext(ThreadReplyListEntity response) {
                        super.onNext(response);

                        // page is captured at call time, so showReplies records the page this
                        // response belongs to.
                        showReplies(response, page);
                    }

                    @Override
                    public void onFailure(int status, String message) {
                        super.onFailure(status, message);
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
        threadRepliesRequest.execute();
    }
}
