/*
 * Shows the like and share bar under a feed detail. The view starts hidden and becomes visible
 * once bindData receives a FeedDetailContentBottomEntity, which stores the detail, paints the like
 * state and builds one ShareContent that both share buttons reuse. Tapping like sends a
 * LikeRequest for a logged-in user whose item is not yet liked, and a success updates both the
 * stored detail and the display; logged-out users are sent to login instead. The share buttons
 * cast the context to Activity, so this view must live in an Activity.
 */
package com.ralnolor.home.feed.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.activity.LoginActivity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.share.ShareContent;
import com.ralnolor.home.share.ShareHelper;
import com.ralnolor.home.feed.request.LikeRequest;
import com.ralnolor.home.feed.ui.view.entity.FeedDetailContentBottomEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedDetailEntity;
import com.ralnolor.home.feed.ui.view.entity.LikeResponseEntity;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.view.DataBindable;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞分享区域UI
 */
public class FeedDetailContentDownView extends RelativeLayout implements View.OnClickListener,
        DataBindable<FeedDetailContentBottomEntity> {

    /**
     * Set by bindData and read and changed by onClick. Until bindData runs, the view stays GONE,
     * so the like button cannot be tapped while this is null.
     */
    private FeedDetailEntity detail;

    private ImageView likeButton;
    private TextView likeCountView;
    private ImageView wxCircleButton;
    private ImageView wxChatButton;

    /**
     * Built once per bindData call. It is null before that, which the share listeners check before
     * sharing.
     */
    private ShareContent shareParams;

    public FeedDetailContentDownView(Context context) {
        super(context);
        initViews();
    }

    public FeedDetailContentDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedDetailContentDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FeedDetailContentDownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_feed_detail_content_down, this);
        bindLikeViews(view);
        bindShareViews(view);
        setBackgroundColor(Color.WHITE);
        setVisibility(View.GONE);
    }

    @Override
    public void bindData(FeedDetailContentBottomEntity bottomEntity) {
        detail = bottomEntity.getFeedDetailEntity();
        setVisibility(View.VISIBLE);
        List<FeedDetailEntity.Content> contents = new ArrayList<>();
        if (detail.getContents() != null) {
            contents.addAll(detail.getContents());
        }
        // A liked value of 1 means liked; any other value is shown as not liked.
        updateLikeState(detail.getLiked() == 1, detail.getLike());
        shareParams = new ShareContent();
        shareParams.setTargetUrl(detail.getShareUrl());
        shareParams.setImgUrl(detail.getThumb());
        shareParams.setImageResId(R.drawable.ic_launcher_square);
        shareParams.setTitle(detail.getTitle());
        shareParams.setText(detail.getDesc());
    }

    private void updateLikeState(boolean liked, int likeNum) {
        if (liked) {
            likeButton.setSelected(true);
            likeCountView.setTextColor(0xFFFF6666);
        } else {
            likeButton.setSelected(false);
            likeCountView.setTextColor(0xFF979797);
        }
        // The empty-string concatenation turns the count into text, so 12 is shown as "12".
        likeCountView.setText("" + likeNum);
    }

    private void bindLikeViews(View root) {
        likeButton = (ImageView) root.findViewById(R.id.btn_like);
        likeCountView = (TextView) root.findViewById(R.id.tv_like);
        likeButton.setOnClickListener(this);
    }

    private void bindShareViews(View root) {
        wxCircleButton = (ImageView) root.findViewById(R.id.btn_wx_circle);
        wxChatButton = (ImageView) root.findViewById(R.id.btn_wx_chat);
        wxChatButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (shareParams != null) {
                    // The platform is written into the shared ShareContent just before each share,
                    // so the button tapped last decides it. Title, text, URL and image are the
                    // same for both buttons.
                    shareParams.setPlatform(SHARE_MEDIA.WEIXIN);
                    ShareHelper.share((Activity) getContext(), shareParams);
                }
            }
        });
        wxCircleButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (shareParams != null) {
                    shareParams.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    ShareHelper.share((Activity) getContext(), shareParams);
                }
            }
        });
    }

    private void shareWith(String title, String desc, String targetUrl, String imgUrl, SHARE_MEDIA platform) {
        ShareContent shareParams = new ShareContent();
        shareParams.setTitle(title);
        shareParams.setText(desc);
        shareParams.setTargetUrl(targetUrl);
        shareParams.setImgUrl(imgUrl);
        shareParams.setImageResId(R.drawable.ic_launcher_square);
        shareParams.setPlatform(platform);
        ShareHelper.share((Activity) getContext(), shareParams);
    }

    @Override
    public void onClick(View v) {
        // Only the like button uses this listener; the share buttons have their own
        // SafeClickListener.
        if (v == likeButton) {
            if (!UserManager.getInstance().isLoggedIn()) {
                LoginActivity.launch(getContext());
            } else {
                // Once the stored flag is 1, further taps return without sending a request.
                if (detail.getLiked() == 1) {
                    return;
                }
                LikeRequest.like(getContext(), detail.getId(), 0L, new BaseCallback<LikeResponseEntity>() {
                    @Override
                    public void onNext(LikeResponseEntity likeResponseEntity) {
                        super.onNext(likeResponseEntity);
                        // Status 1 counts as success. Any other status shows its info text in a
                        // long toast and leaves the like state as it was.
                        if (likeResponseEntity.get_status() == 1) {
                            // The liked flag and the grown count are stored in detail, so a
                            // rebuilt row shows them too.
                            detail.setLiked(1);
                            detail.setLike(detail.getLike() + 1);
                            updateLikeState(true, detail.getLike());
                        } else {
                            Toast.makeText(getContext(), "fail:" + likeResponseEntity.get_info(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String info) {
                        super.onFailure(errorCode, info);
                        // A failed request shows its info text in a long toast, and the like state
                        // is not changed.
                        Toast.makeText(getContext(), "fail:" + info, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
