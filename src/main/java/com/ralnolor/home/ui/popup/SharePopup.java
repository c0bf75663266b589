/*
 * Shows a full-width panel offering two share targets, SHARE_MEDIA.WEIXIN_CIRCLE and
 * SHARE_MEDIA.WEIXIN, filled from the Bundle passed to the constructor. showAtAnchor tints the
 * status bar, builds the window once through ensurePopup, shows it at the screen origin and slides
 * the content in. Tapping a target builds a ShareContent, hands it to ShareHelper and dismisses;
 * cancel or a touch on the placeholder just dismisses. Every dismissal runs through
 * SharePopupWindow, which plays the out animations and removes the window 300 ms later.
 */
package com.ralnolor.home.ui.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.gyf.barlibrary.ImmersionBar;
import com.ralnolor.home.R;
import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.log.LogTrace;
import com.ralnolor.home.share.ShareContent;
import com.ralnolor.home.share.ShareHelper;
import com.ralnolor.home.thirdparty.analytics.Analytics;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.util.StatusBarHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePopup {
    private static final long dismissDelay = 300;

    private Activity activity;

    /**
     * Optional share data, read by key when a target is tapped; when it is null, only the icon and
     * platform are shared.
     */
    private Bundle args;

    private int popupWidth, popupHeight;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;

    private PopupWindow popupWindow;
    private View content, background;
    /**
     * Set during the delayed dismissal so that extra dismiss calls in that interval are ignored.
     */
    private boolean dismissing;// 关闭动画进行中

    private ImmersionBar immersionBar;

    public SharePopup(Activity activity, Bundle args) {
        this.activity = activity;
        this.args = args;
        this.popupWidth = VersionInfo.screenWidth;
        this.popupHeight = VersionInfo.screenHeight;
        initAnimations();
        this.immersionBar = ImmersionBar.with(activity);
    }

    private void initAnimations() {
        fadeInAnim = AnimationUtils.loadAnimation(activity, R.anim.alpha_0_1);
        // Fill-after holds the faded and slid-out end state until the window is actually removed.
        fadeInAnim.setFillAfter(true);
        fadeOutAnim = AnimationUtils.loadAnimation(activity, R.anim.alpha_1_0);
        fadeOutAnim.setFillAfter(true);
        slideInAnim = AnimationUtils.loadAnimation(activity, R.anim.bottom_slide_in);
        slideInAnim.setFillAfter(true);
        slideOutAnim = AnimationUtils.loadAnimation(activity, R.anim.bottom_slide_out);
        slideOutAnim.setFillAfter(true);

    }

    private void ensurePopup() {
        // The window is built once and reused; later shows only update and reposition it.
        if (popupWindow == null) {
            View popupContentView = LayoutInflater.from(activity).inflate(R.layout.popup_share, null);
            initViews(popupContentView);

            this.popupWindow = new SharePopupWindow(popupContentView, popupWidth, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setClippingEnabled(true);
            popupWindow.setOutsideTouchable(false);

        }
    }

    private void initViews(View popupContentView) {
        this.background = popupContentView.findViewById(R.id.background);
        this.content = popupContentView.findViewById(R.id.content);

        View placeholder = popupContentView.findViewById(R.id.place_holder);
        placeholder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // Acts on the down event only but consumes every event, so a touch outside the
                // panel closes it once.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });

        View cancelButton = popupContentView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
                popupWindow.dismiss();
            }
        });

        View shareLayout = popupContentView.findViewById(R.id.layout_share_moment);
        // Both items share one click path and differ only in the platform passed to
        // setupShareItem.
        setupShareItem(shareLayout, SHARE_MEDIA.WEIXIN_CIRCLE);

        shareLayout = popupContentView.findViewById(R.id.layout_share_weichat);
        setupShareItem(shareLayout, SHARE_MEDIA.WEIXIN);

    }

    private void setupShareItem(View view, final SHARE_MEDIA platform) {
        view.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {

                // New content is built on each tap, so later changes to args are picked up;
                // missing keys leave null fields.
                final ShareContent shareContent = new ShareContent();
                if (SharePopup.this.args != null) {
                    shareContent.setTitle(SharePopup.this.args.getString("title"));
                    shareContent.setText(SharePopup.this.args.getString("text"));
                    shareContent.setTargetUrl(SharePopup.this.args.getString("targetUrl"));
                    shareContent.setImgUrl(SharePopup.this.args.getString("imgUrl"));
                }
                // The launcher image and platform are set whatever args holds.
                shareContent.setImageResId(R.drawable.ic_launcher_square);
                shareContent.setPlatform(platform);
                ShareHelper.share(activity, shareContent);
                // Dismissal follows the share call and starts the animated close.
                popupWindow.dismiss();
            }
        });
    }

    private class SharePopupWindow extends PopupWindow {
        public SharePopupWindow(View contentView, int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);
        }

        @Override
        public void dismiss() {
            // The first call starts the out animations and schedules the real dismissal after
            // dismissDelay; calls made before it fires do nothing.
            if (!SharePopup.this.dismissing) {
                SharePopup.this.dismissing = true;
                SharePopup.this.hideAnimated();

                View popupContentView = this.getContentView();
                popupContentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Calls PopupWindow's own dismiss, bypassing this override, then allows
                        // the next dismissal.
                        SharePopupWindow.super.dismiss();
                        SharePopup.this.dismissing = false;
                    }
                }, dismissDelay);
            }
        }
    }

    private void hideAnimated() {
        content.startAnimation(slideOutAnim);
        background.startAnimation(fadeOutAnim);

        // Calls StatusBarHelper with false as closing begins, pairing the color set in
        // showAtAnchor.
        StatusBarHelper.setStatusBar(immersionBar, false);
    }

    private void showAnimated() {
        content.startAnimation(slideInAnim);
        background.startAnimation(fadeInAnim);
    }

    public void showAtAnchor(View anchor) {
        StatusBarHelper.setStatusBarColor(immersionBar, R.color.popup_bg_color, false);
        ensurePopup();
        try {
            // Exceptions from update or showAtLocation go to Analytics instead of crashing, and
            // the in-animation is then skipped.
            popupWindow.update();//PopupWindow  Updates the view layout
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
            showAnimated();

        } catch (Exception e) {
            Analytics.trackEvent(LApplication.instance, LogTrace.callerMessage(e.toString()));
        }

    }
}
