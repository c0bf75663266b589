/*
 * Lets the user post a comment on a feed, or a reply to a comment, from a full-width dialog
 * anchored to the bottom of the screen. The constructor stores the target and calls updateHint,
 * which sets the hint and restores any saved draft. The send button builds a CommentListRequest
 * from CommentReplyApi.postReply, and its callback shows a loading dialog and toasts, then
 * forwards the outcome to the caller's resultCallback. Drafts live in a static map shared by every
 * instance, keyed by feed and comment ids. cancel stores the typed text there, and the next dialog
 * for the same target restores it once and removes it.
 */
package com.ralnolor.home.feed.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.view.entity.CommentEntity;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.util.Callback;
import com.ralnolor.home.util.KeyboardUtil;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.feed.model.api.CommentReplyApi;
import com.ralnolor.home.feed.request.CommentListRequest;
import com.ralnolor.home.feed.ui.view.entity.CommentSingleEntity;
import com.ralnolor.home.forum.filter.LengthLimitFilter;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.dialog.BaseDialog;
import com.ralnolor.home.ui.dialog.LoadingDialog;
import com.ralnolor.home.ui.toast.IconToast;

public class CommentDialog extends BaseDialog {

    private LoadingDialog sendingDialog;
    private EditText editText;

    private CommentListRequest commentRequest;

    /**
     * Static, so drafts outlive the dialog that wrote them and are shared by every instance. Keys
     * are feedId + "-" + commentId, so feed 12 with no comment gives "12-0".
     */
    private static android.support.v4.util.ArrayMap<String, String> draftCache = new android.support.v4.util.ArrayMap<>();

    private long feedId;
    /**
     * Stays 0 when no comment is given, which makes the draft key end in "-0" for plain feed
     * comments.
     */
    private long commentId;
    private CommentEntity comment;
    private BaseCallback<CommentEntity> resultCallback;

    public CommentDialog(Context context, long feedId, CommentEntity comment,
                         BaseCallback<CommentEntity> resultCallback) {
        super(context);
        this.feedId = feedId;
        this.comment = comment;
        this.resultCallback = resultCallback;

        if (comment != null) {
            commentId = comment.getId();
        }

        setCanceledOnTouchOutside(true);
        // Asks an in-flight post request, if there is one, to cancel whenever the dialog is
        // dismissed.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (commentRequest != null) {
                    commentRequest.cancelRequest();
                }
            }
        });

        this.setDismissCallback(new Callback() {
            @Override
            public void onFinished() {
                KeyboardUtil.hideKeyboard(editText);
            }
        });

        // updateHint dereferences editText, which only bindViews assigns, so bindViews must have
        // run before this line.
        updateHint();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);

        // SOFT_INPUT_ADJUST_PAN pans the window when the keyboard opens, so the bottom-anchored
        // input stays visible without the window being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.popup_comment, null);
    }

    @Override
    protected void bindViews(View rootView) {
        final TextView sendButton = (TextView) rootView.findViewById(R.id.send_btn);
        sendButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The button stays unclickable until onNext or onFailure re-enables it, which
                // blocks a second post while one is pending.
                sendButton.setClickable(false);
                // A reply id of 0 means a top-level comment on the feed rather than a reply.
                final long replyId = (comment != null) ? comment.getId() : 0;
                final String content = editText.getText().toString();
                commentRequest = new CommentListRequest(CommentReplyApi.postReply(
                        this + "comment", UserManager.getInstance().getUser(), feedId, replyId, content),
                        new BaseCallback<CommentEntity>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                // A new loading dialog is created for each send, and every outcome
                                // path below dismisses it.
                                sendingDialog = new LoadingDialog(getContext(), R.drawable.icon_loading_red,
                                        getContext().getString(R.string.sending));
                                sendingDialog.show();
                                resultCallback.onStart();
                            }

                            @Override
                            public void onNext(CommentEntity entity) {
                                super.onNext(entity);

                                sendingDialog.dismiss();
                                sendButton.setClickable(true);

                                // Only a status of 1 counts as success. Any other status leaves
                                // the dialog open with the text intact and reports onFailure(0,
                                // "") to the caller.
                                if (entity.get_status() == 1) {
                                    new IconToast(getContext(), getContext().getString(R.string.send_success))
                                            .setIconDrawable(getContext().getResources().getDrawable(R.drawable.icon_toast_success))
                                            .setToastBackground(getContext().getResources().getDrawable(R.drawable.bg_common_toast_success))
                                            .show();

                                    // Success closes through finishDialog rather than cancel, so
                                    // the sent text is not stored as a draft.
                                    finishDialog();
                                    resultCallback.onNext(entity);
                                } else {
                                    new IconToast(getContext(), getContext().getString(R.string.send_fail))
                                            .setIconDrawable(getContext().getResources().getDrawable(R.drawable.icon_toast_fail))
                                            .show();

                                    resultCallback.onFailure(0, "");
                                }
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                super.onFailure(code, message);

                                sendingDialog.dismiss();
                                sendButton.setClickable(true);

                                new IconToast(getContext(), getContext().getString(R.string.network_error))
                                        .setIconDrawable(getContext().getResources().getDrawable(R.drawable.icon_toast_error))
                                        .show();
                                // Network failure closes the dialog through cancel, which keeps
                                // the typed text as a draft, and tells the caller.
                                cancel();
                                resultCallback.onFailure(code, message);
                            }
                        });
                commentRequest.execute();
            }
        });

        editText = (EditText) rootView.findViewById(R.id.edit_text);
        // setFilters replaces the whole filter array, so this length limit is the only filter on
        // the field. The listener shows a toast when input reaches the limit.
        editText.setFilters(new InputFilter[]{
                // 400 字符限制
                new LengthLimitFilter(400, new LengthLimitFilter.OnLimitListener() {
                    @Override
                    public void onLimitReached() {
                        new IconToast(getContext(), getContext().getString(R.string.comment_words_limited))
                                .show();
                    }
                })
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty tests only for null or zero length, so text made only of
                // spaces still enables the send button.
                if (!TextUtils.isEmpty(s.toString())) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * A positive feedId takes precedence and gives the plain comment hint. Otherwise the reply
     * hint is formatted with the comment author's nickname, where a null nickname becomes empty.
     * If the comment, its inner comment or its user is missing, the hint stays empty.
     */
    private void updateHint() {
        String hint = "";

        if (feedId > 0) {
            hint = getContext().getString(R.string.hint_comment);
        } else if (comment != null) {
            CommentSingleEntity commentEntity = comment.getComment();
            if (commentEntity != null) {
                UserEntity user = commentEntity.getUser();
                if (user != null) {
                    hint = String.format(getContext().getString(R.string.hint_reply_comment), StringUtils.nullToEmpty(user.getNickname()));
                }
            }
        }
        editText.setHint(hint);

        // For example, feedId 0 with a comment whose id is 7 looks up "0-7".
        String text = draftCache.get(feedId + "-" + commentId);
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            // Putting the cursor at the end lets the user keep typing after the restored draft.
            editText.setSelection(text.length());

            // Removing the entry after restoring it means a draft comes back only once. If the
            // user then clears the text and cancels, no old draft is left behind.
            draftCache.remove(feedId + "-" + commentId);
        }
    }

    @Override
    public void show() {
        super.show();

        // Focus and the keyboard are requested 50 ms after show returns, through a post on the
        // edit text, rather than during show itself.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                KeyboardUtil.showKeyboard(editText);
            }
        }, 50);
    }

    @Override
    public void cancel() {
        String text = editText.getText().toString();
        // Empty text is not stored. Any earlier entry for this key was already removed when it was
        // restored.
        if (!TextUtils.isEmpty(text)) {
            draftCache.put(feedId + "-" + commentId, text);
        }

        finishDialog();
    }
}
