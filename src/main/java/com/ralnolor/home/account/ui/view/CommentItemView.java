package com.ralnolor.home.account.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.activity.LoginActivity;
import com.ralnolor.home.account.ui.view.entity.CommentEntity;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.util.DateUtil;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.feed.request.LikeRequest;
import com.ralnolor.home.feed.ui.dialog.CommentDialog;
import com.ralnolor.home.feed.ui.view.entity.CommentSingleEntity;
import com.ralnolor.home.feed.ui.view.entity.LikeResponseEntity;
import com.ralnolor.home.support.image.ImageLoader;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.view.DataBindable;

public class CommentItemView extends LinearLayout implements DataBindable<CommentEntity> {
    public CommentItemView(Context context) {
        super(context);
        initViews();
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommentItemView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    private void initViews() {
        final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_comment_item2, this);
        contentView = (TextView) rootView.findViewById(R.id.tv_comment_content);
        likeView = (TextView) rootView.findViewById(R.id.tv_like);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        timeView = (TextView) rootView.findViewById(R.id.tv_info_bottom);
        replyView = (TextView) rootView.findViewById(R.id.tv_reply);
        quoteView = (TextView) rootView.findViewById(R.id.tv_comment_reply);
        avatarView = (ImageView) rootView.findViewById(R.id.iv_pic);
        replyView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.launch(getContext());
                } else {
                    new CommentDialog(getContext(), comment.getAid(), comment, new BaseCallback<CommentEntity>() {
                        @Override
                        public void onNext(CommentEntity data) {
                            super.onNext(data);
                            if (commentCallback != null) {
                                commentCallback.onNext(data);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                            if (commentCallback != null) {
                                commentCallback.onFailure(code, msg);
                            }
                        }
                    }).show();
                }
            }
        });
        likeView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.launch(getContext());
                } else if (comment.getLiked() != 1) {
                    LikeRequest.like(getContext(), comment.getAid(), comment.getId(), new BaseCallback<LikeResponseEntity>() {
                        @Override
                        public void onNext(LikeResponseEntity data) {
                            super.onNext(data);
                            if (data.get_status() == 1) {
                                comment.setLiked(1);
                                comment.setLike(comment.getLike() + 1);
                                updateLikeState(true, comment.getLike());
                            } else {
                                Toast.makeText(getContext().getApplicationContext(), "fail:" + data.get_info(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                            Toast.makeText(getContext().getApplicationContext(), "fail:" + msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    public void setCommentCallback(BaseCallback<CommentEntity> commentCallback) {
        this.commentCallback = commentCallback;
    }

    private BaseCallback<CommentEntity> commentCallback;

    private void updateLikeState(boolean isLiked, int likeNum) {
        if (isLiked) {
            likeView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_like_heart_red_solid), null, null, null);
            likeView.setClickable(false);
        } else {
            likeView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_like_heart_red), null, null, null);
            likeView.setClickable(true);
        }
        likeView.setText(String.format(getResources().getString(R.string.like_nums), likeNum + ""));
    }

    private CommentEntity comment;

    @Override
    public void bindData(CommentEntity data) {
        this.comment = data;
        final CommentSingleEntity commentSingleEntity = data.getComment();
        if (commentSingleEntity != null) {
            final UserEntity userEntity = commentSingleEntity.getUser();
            if (userEntity != null) {
                nameView.setText(StringUtils.toSafeString(userEntity.getNickname()));
                ImageLoader.with(this).load(userEntity.getPortrait()).apply(RequestOptions.circleCropTransform()).apply(RequestOptions.placeholderOf(R.drawable.common_userhead)).into(avatarView);
            }
            contentView.setText(StringUtils.toSafeString(commentSingleEntity.getText()));
        } else {
            nameView.setText("");
            ImageLoader.with(this).load("").apply(RequestOptions.circleCropTransform()).apply(RequestOptions.placeholderOf(R.drawable.common_userhead)).into(avatarView);
            contentView.setText("");
        }

        updateLikeState(data.getLiked() == 1 ? true : false, data.getLike());
        timeView.setText(DateUtil.formatDate(data.getTimeInfo()));

        final CommentSingleEntity quoteEntity = data.getQuote();
        if (quoteEntity != null) {
            quoteView.setVisibility(View.VISIBLE);
            setQuoteText(quoteEntity.getUser() == null ? "" : quoteEntity.getUser().getNickname(), quoteEntity.getText(), quoteView);
        } else {
            quoteView.setVisibility(View.GONE);
        }
    }

    private void setQuoteText(String name, String text, TextView textView) {
        String content = name + ":  " + text;
        final SpannableString sp = new SpannableString(content);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.community_main_color)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sp);
    }

    private TextView contentView;
    private TextView likeView;
    private TextView nameView;
    private TextView timeView;
    private TextView replyView;
    private TextView quoteView;
    private ImageView avatarView;
}
