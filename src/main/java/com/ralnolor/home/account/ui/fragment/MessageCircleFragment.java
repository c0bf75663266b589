/*
 * Shows the user's circle messages as a paged list and lets them reply to a comment from a popup.
 * requestData loads a page through CircleMessageListRequest, or shows a login prompt when signed
 * out. Its callback passes each result to bindList, which appends rows for "up" and replaces them
 * or shows the empty state otherwise. A UserInfoChangedEvent on EventBus switches between the
 * login prompt and a fresh refresh. The reply popup keeps unsent text in drafts keyed by thread
 * and comment, and onKeyboardChanged scrolls the list so the replied row sits above the popup.
 */
package com.ralnolor.home.account.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.model.manager.MessageManager;
import com.ralnolor.home.account.ui.activity.LoginActivity;
import com.ralnolor.home.account.ui.view.adapter.CircleMessageAdapter;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.util.Callback;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.util.KeyboardUtil;
import com.ralnolor.home.binding.ListViewBinder;
import com.ralnolor.home.log.Logger;
import com.ralnolor.home.forum.api.CircleCommentRequest;
import com.ralnolor.home.forum.api.CircleMessageListRequest;
import com.ralnolor.home.forum.model.api.CircleMessageListModel;
import com.ralnolor.home.forum.ui.activity.CircleDetailActivity;
import com.ralnolor.home.forum.ui.view.entity.CircleCommentEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleMessageItemEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleMessageListEntity;
import com.ralnolor.home.forum.filter.LengthLimitFilter;
import com.ralnolor.home.support.bus.event.UserInfoChangedEvent;
import com.ralnolor.home.support.popup.PopupHelper;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.toast.IconToast;
import com.ralnolor.home.ui.view.DividerDecoration;
import com.ralnolor.home.ui.view.ListEmptyView;
import com.ralnolor.home.ui.view.entity.EmptyInfoEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 帖子消息
 */
public class MessageCircleFragment extends BaseMsgFragment implements ListViewBinder.KeyboardListener {

    private static final int PAGE_SIZE = 20;

    private CircleMessageAdapter adapter;
    /**
     * Latest list request, kept so onDestroy can cancel it.
     */
    private CircleMessageListRequest listRequest;
    /**
     * Screen y of the bottom of the replied row, recorded on a reply tap; it stays 0 until the
     * first tap, and 0 turns off the keyboard scroll.
     */
    private int replyAnchorY;
    /**
     * Latest reply popup; each reply tap builds a new one, and dismissCommentPopup and
     * onKeyboardChanged act on it.
     */
    private PopupHelper commentPopup;

    /**
     * Unsent reply text keyed by "tid-rid". An entry is saved when the popup is dismissed other
     * than by code, and removed when it is restored or after a send closes the popup.
     */
    private android.support.v4.util.ArrayMap<String, String> drafts = new android.support.v4.util.ArrayMap<>();

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Goes through getAdapter, so a subclass overriding getAdapter changes the adapter the
        // list uses.
        return getAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with no data; rows arrive through bindList.
        adapter = new CircleMessageAdapter(null);
        // Registered here and unregistered in onDestroy, so login changes reach the fragment for
        // its whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListViewBinder listViewBinder = new ListViewBinder(view);
        // Keyboard show and hide events come back to onKeyboardChanged, which scrolls the replied
        // row into view.
        listViewBinder.setKeyboardListener(this);
        recyclerView.addItemDecoration(new DividerDecoration(getContext(), R.drawable.divider_line_comments));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_reply) {
                    final CircleMessageItemEntity item = MessageCircleFragment.this.adapter.getItem(position);
                    int[] location = new int[2];
                    // Measures the reply button's grandparent view; e.g. at screen y 800 with
                    // height 200 it gives replyAnchorY 1000.
                    View parentView = (View) view.getParent().getParent();
                    parentView.getLocationOnScreen(location);
                    replyAnchorY = location[1] + parentView.getHeight();
                    showCommentPopup(item);

                } else if (view.getId() == R.id.tv_info_bottom) {
                    final CircleMessageItemEntity item = MessageCircleFragment.this.adapter.getItem(position);
                    Intent intent = new Intent(getActivity(), CircleDetailActivity.class);
                    // Passes the thread id as a string extra named "tid", made a string by
                    // concatenation.
                    intent.putExtra("tid", "" + item.getTid());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected EmptyInfoEntity createEmptyInfo() {
        EmptyInfoEntity emptyInfo = new EmptyInfoEntity();
        emptyInfo.setTitle(getString(R.string.tips_no_circle_message));
        emptyInfo.setSubTitle(getString(R.string.tips_no_circle_message_tip));
        emptyInfo.setIconResId(R.drawable.default_icon_notice);
        emptyInfo.setType(ListEmptyView.TYPE_NONE);
        return emptyInfo;
    }

    @Override
    protected void onRefresh(boolean autoRefresh) {
        // Automatic refreshes go through the pull-to-refresh layout so its header animates; other
        // refreshes use the base class behaviour.
        if (autoRefresh) {
            ptrLayout.autoRefresh();
        } else {
            super.onRefresh(autoRefresh);
        }
    }

    @Override
    public void onDestroy() {
        if (listRequest != null) {
            listRequest.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(UserInfoChangedEvent event) {
        // A null user means signed out: show the login prompt, drop all rows and block
        // pull-to-refresh. Any other user re-enables it and refreshes, e.g. after LoginActivity
        // posts the event.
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
    protected void requestData(final int pageIndex, final String type) {
        // Signed out: no request is sent. The empty view shows the login prompt, any running
        // refresh is ended and pull-to-refresh is disabled.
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
            // The type picks the cache policy. "down" and "up" use CACHE_NONE, and any other type,
            // such as the first load, uses CACHE_THEN_NETWORK. setSelected is false only for "up".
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
            BaseCallback<CircleMessageListEntity> listCallback = new BaseCallback<CircleMessageListEntity>() {
                @Override
                public void onNext(CircleMessageListEntity circleListEntity) {
                    super.onNext(circleListEntity);
                    ptrLayout.refreshComplete();
                    // page is updated only when a response arrives, so a failed request leaves it
                    // unchanged.
                    page = pageIndex;
                    if(type == "down" || type == "init") {
                        MessageManager.getInstance().clearUnread("moments");
                    }
                    bindList(circleListEntity, type, false);
                    loading = false;
                }

                @Override
                public void onError(CircleMessageListEntity circleListEntity) {
                    // An error response still reaches bindList with isError true: rows it carries
                    // are shown, but an empty list does not switch to the empty state.
                    super.onError(circleListEntity);
                    bindList(circleListEntity, type, true);
                }

                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    Logger.error(code + " " + msg);
                    loading = false;
                    // A failure on page 1 shows the error empty state; a failure on a later page
                    // marks the load-more footer as failed.
                    if (pageIndex == 1) {
                        ptrLayout.refreshComplete();
                        emptyInfo.setType(ListEmptyView.TYPE_ERROR);
                        emptyView.bindData(emptyInfo);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.loadMoreFail();
                    }
                }
            };
            // Asks for page pageIndex with PAGE_SIZE, which is 20 messages.
            listRequest = new CircleMessageListRequest(CircleMessageListModel.listMessages(
                    this + "msg", pageIndex, PAGE_SIZE), itemData, listCallback);
            listRequest.execute();
        }
    }

    private void showCommentPopup(final CircleMessageItemEntity item) {
        // Builds a new focusable popup that dims the background to 0.2 and replaces any earlier
        // one in commentPopup.
        commentPopup = new PopupHelper(getActivity())
                .setContentView(R.layout.popup_comment,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setDimEnabled(true)
                .setDimValue(0.2f)
                .createPopup();
        final EditText input = (EditText) commentPopup.findView(R.id.edit_text);
        // The hint names the comment author only when the item has a comment and a non-empty
        // nickname.
        if (item != null && item.getComment() != null) {
            String nick = item.getComment().getUser().getNickname();
            if (!TextUtils.isEmpty(nick)) {
                input.setHint("回复" + nick + ":");
            }
        }
        final TextView sendView = (TextView) commentPopup.findView(R.id.send_btn);
        sendView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reads the input at click time; the watcher below keeps the send button disabled
                // while the text is empty.
                sendComment(item, input.getText().toString());
            }
        });
        // LengthLimitFilter caps the input with a limit of 400 and shows a toast each time the cap
        // is reached.
        input.setFilters(new InputFilter[]{
                new LengthLimitFilter(400, new LengthLimitFilter.OnLimitListener() {
                    @Override
                    public void onLimitReached() {
                        new IconToast(getContext(), getContext().getString(R.string.comment_words_limited)).show();
                    }
                })
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    sendView.setEnabled(false);
                } else {
                    sendView.setEnabled(true);
                }
            }
        });
        // item is used here without a null check, so it must be non-null. E.g. tid 12 with comment
        // rid 34 gives "12-34"; an item without a comment gives "12-".
        final String draftKey = item.getTid() + "-" +
                (item.getComment() == null ? "" : item.getComment().getRid());
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A dismissal by code, which happens after a successful send, drops the draft; any
                // other dismissal saves the current text.
                if (!commentPopup.isDismissedByCode()) {
                    drafts.put(draftKey, input.getText().toString());
                } else {
                    drafts.remove(draftKey);
                }
            }
        });
        commentPopup.setCallback(new Callback() {
            @Override
            public void onFinished() {
                KeyboardUtil.hideKeyboard(input);
            }
        });
        // The draft is restored after showing and removed from the map; it is stored again only if
        // this popup is dismissed other than by code.
        commentPopup.showAtLocation(input, Gravity.BOTTOM, 0, 0);
        String draft = drafts.get(draftKey);
        if (!TextUtils.isEmpty(draft)) {
            input.setText(draft);
            input.setSelection(draft.length());
            drafts.remove(draftKey);
        }
        // Focus and keyboard are requested 50 ms later, once the popup has been shown.
        input.postDelayed(new Runnable() {
            @Override
            public void run() {
                input.requestFocus();
                KeyboardUtil.showKeyboard(input);
            }
        }, 50);
    }

    private void sendComment(CircleMessageItemEntity item, String content) {
        // Signed-out users are sent to the login screen; nothing is posted and the popup stays
        // open.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.launch(getContext());
        } else {
            // A reply needs the comment being answered, because its rid is sent with the request.
            if (item == null || item.getComment() == null) {
                Logger.error("no comment");
                return;
            }
            CircleCommentRequest.comment(content, "" + item.getTid(), "" + item.getComment().getRid(),
                    new BaseCallback<CircleCommentEntity>() {
                        @Override
                        public void onNext(CircleCommentEntity circleCommentEntity) {
                            super.onNext(circleCommentEntity);
                            // The user may have left the screen while the request was on its way.
                            if (!isAdded()) {
                                return;
                            }
                            // Status 1 means accepted. Only then is the popup closed by code,
                            // which also discards its draft; on any other status the text stays
                            // for another try.
                            if (circleCommentEntity.get_status() == 1) {
                                new IconToast(getContext(), getContext().getString(R.string.send_success))
                                        .setIconDrawable(getContext().getResources().getDrawable(R.drawable.icon_toast_success))
                                        .setToastBackground(getContext().getResources().getDrawable(R.drawable.bg_common_toast_success))
                                        .show();
                                dismissCommentPopup();
                            } else {
                                new IconToast(getContext(), getContext().getString(R.string.send_fail))
                                        .setIconDrawable(getContext().getResources().getDrawable(R.drawable.icon_toast_fail))
                                        .show();
                            }

                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                            if (!isAdded()) {
                                return;
                            }
                            new IconToast(getContext(), getContext().getString(R.string.network_error))
                                    .setIconDrawable(getContext().getResources().getDrawable(R.drawable.icon_toast_error))
                                    .show();
                        }
                    }
            );
        }
    }

    /**
     * Guards against a send before any popup was created.
     */
    private void dismissCommentPopup() {
        if (commentPopup != null) {
            commentPopup.dismiss();
        }
    }

    protected CircleMessageAdapter getAdapter() {
        return adapter;
    }

    /**
     * Does nothing for a null entity, and otherwise sets itemCount from the response total. For
     * "up", CommonUtil.removeCommonItems compares the page with the current data before the page
     * is appended, and an empty page ends load-more. For other types, a non-empty list replaces
     * the data, and an empty list shows the empty state unless it came from an error.
     */
    private void bindList(CircleMessageListEntity circleListEntity, String type, boolean isError) {
        if (circleListEntity != null) {
            itemCount = circleListEntity.getTotal();
            if ("up".equals(type)) {
                if (circleListEntity.getList() != null && circleListEntity.getList().size() > 0) {
                    List<CircleMessageItemEntity> readyAdd = circleListEntity.getList();
                    CommonUtil.removeCommonItems(adapter.getData(), readyAdd);
                    adapter.addData(readyAdd);
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
            } else {
                if (circleListEntity.getList() == null || circleListEntity.getList().size() == 0) {
                    if (!isError) {
                        emptyInfo.setType(ListEmptyView.TYPE_EMPTY);
                        emptyView.bindData(emptyInfo);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    adapter.setNewData(circleListEntity.getList());
                }
            }
        }
    }

    @Override
    protected String getMsgType() {
        // MessageManager counts unread messages under this key, and it is the key the unread check
        // in BaseMsgFragment reads.
        return "moments";
    }

    /**
     * After the keyboard rises, scrolls by replyAnchorY minus the popup top less the keyboard
     * height. E.g. replyAnchorY 1000, popup at y 1500 and a 600 keyboard give diff 900, so the
     * list scrolls 100 pixels and the row bottom ends at 900; a negative result scrolls the other
     * way.
     */
    @Override
    public void onKeyboardChanged(boolean visible, int keyboardHeight) {
        //键盘弹出，调整列表滚动位置
        if (visible && commentPopup != null && commentPopup.getContentView() != null && replyAnchorY > 0) {
            int[] location = new int[2];
            commentPopup.getContentView().getLocationOnScreen(location);
            int diff = location[1] - keyboardHeight;
            recyclerView.smoothScrollBy(0, replyAnchorY - diff);
        }
    }

}
