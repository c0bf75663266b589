/*
 * Shows a full-width panel for choosing one of three font sizes, saved as an index under the
 * preference key font_size_index. showAtAnchor tints the status bar, builds the window through
 * ensurePopup, shows it at the screen origin and slides the content in. Tapping a row only moves
 * the check mark; OK commits and saves it. Every dismissal goes through DismissAnimPopup, which
 * plays the out animations and removes the window 300 ms later. After that removal the listener
 * hears the new index if it differs from the one loaded when the views were built.
 */
package com.ralnolor.home.ui.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.ralnolor.home.R;
import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.thirdparty.analytics.Analytics;
import com.ralnolor.home.log.LogTrace;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class FontSizePopup {
    /**
     * Wait, in milliseconds, between starting the close animations and the real window dismissal.
     */
    private static final long dismissDelay = 300;

    private Activity activity;
    private int popupWidth;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;
    private OnFontSizeChangeListener listener;

    private PopupWindow popupWindow;
    private View content, background;

    /**
     * Stored index as loaded (savedSize), index committed by OK (currentSize), and the row
     * currently ticked (selectedSize); all three start from the stored preference and range from 0
     * to 2.
     */
    private int currentSize, savedSize, selectedSize;

    /**
     * Guards DismissAnimPopup so that repeated dismiss calls during the delay are ignored.
     */
    private boolean dismissing;// 关闭动画进行中

    private ImmersionBar immersionBar;

    public FontSizePopup(Activity activity) {
        this.activity = activity;
        this.popupWidth = VersionInfo.screenWidth;
        initAnimations();
        this.immersionBar = ImmersionBar.with(activity);
    }

    private void initAnimations() {
        fadeInAnim = AnimationUtils.loadAnimation(activity, R.anim.alpha_0_1);
        // Fill-after keeps each view at the animation's end state, so the slid-out content stays
        // hidden until the delayed dismissal.
        fadeInAnim.setFillAfter(true);
        fadeOutAnim = AnimationUtils.loadAnimation(activity, R.anim.alpha_1_0);
        fadeOutAnim.setFillAfter(true);
        slideInAnim = AnimationUtils.loadAnimation(activity, R.anim.bottom_slide_in);
        slideInAnim.setFillAfter(true);
        slideOutAnim = AnimationUtils.loadAnimation(activity, R.anim.bottom_slide_out);
        slideOutAnim.setFillAfter(true);

    }

    private void ensurePopup() {
        // Built once and reused by later shows; the listener is read only here, so
        // setFontSizeListener must come before the first showAtAnchor to take effect.
        if (popupWindow == null) {
            View popupContentView = LayoutInflater.from(activity).inflate(R.layout.popup_font_setting, null);
            initViews(popupContentView);

            this.popupWindow = new DismissAnimPopup(popupContentView, popupWidth, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setClippingEnabled(true);//相交裁剪
            popupWindow.setOutsideTouchable(false);

            if (this.listener != null) {
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Runs after the real dismissal; closing without OK leaves currentSize
                        // equal to savedSize, so nothing is reported.
                        if (savedSize != currentSize) {
                            listener.onFontSizeChanged(currentSize);
                        }
                    }
                });
            }
        }
    }

    private void initViews(View popupContentView) {
        this.background = popupContentView.findViewById(R.id.background);
        this.content = popupContentView.findViewById(R.id.content);

        View placeholder = popupContentView.findViewById(R.id.place_holder);
        placeholder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // Dismisses on the down event only and consumes the whole gesture, so a tap
                // outside the panel closes it.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });

        View okButton = popupContentView.findViewById(R.id.tv_ok);
        okButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Commits the ticked row and writes the preference only when it differs from the
                // saved index.
                currentSize = selectedSize;
                if (savedSize != currentSize) {
                    PrefsUtils.putInt(activity, "font_size_index", currentSize);
                }
                popupWindow.dismiss();
            }
        });

        final List<TextView> sizeViews = new ArrayList<>();
        sizeViews.add((TextView) popupContentView.findViewById(R.id.tv_standard));
        sizeViews.add((TextView) popupContentView.findViewById(R.id.tv_big));
        sizeViews.add((TextView) popupContentView.findViewById(R.id.tv_super));
        // The stored index picks one of the three rows, so it must be 0, 1 or 2, or get throws.
        int defaultSize = PrefsUtils.getInt(activity, "font_size_index", 0);
        this.currentSize = defaultSize;
        this.savedSize = defaultSize;
        this.selectedSize = defaultSize;
        sizeViews.get(defaultSize).setSelected(true);
        sizeViews.get(defaultSize).setCompoundDrawablesWithIntrinsicBounds(null, null,
                activity.getResources().getDrawable(R.drawable.common_icon_checked), null);
        for (int i = 0; i < sizeViews.size(); i++) {
            final int position = i;
            sizeViews.get(i).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Clears the check mark from the previously ticked row before marking the
                    // tapped one; ticking row 2 after row 0 unchecks row 0 and sets selectedSize
                    // to 2.
                    sizeViews.get(selectedSize).setSelected(false);//不选中
                    sizeViews.get(selectedSize).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);//去掉图标

                    sizeViews.get(position).setSelected(true);//选中
                    sizeViews.get(position).setCompoundDrawablesWithIntrinsicBounds(null, null,
                            activity.getResources().getDrawable(R.drawable.common_icon_checked), null);//选中
                    selectedSize = position;
                }
            });
        }
    }

    public void setFontSizeListener(OnFontSizeChangeListener l) {
        this.listener = l;
    }

    public interface OnFontSizeChangeListener {

        public void onFontSizeChanged(int fontSize);

    }


    private class DismissAnimPopup extends PopupWindow {
        public DismissAnimPopup(View contentView, int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);
        }

        @Override
        public void dismiss() {
            // Starts the close animations at once and defers the real PopupWindow dismissal by
            // dismissDelay; that dismissal then fires the dismiss listener and clears the flag.
            if (!FontSizePopup.this.dismissing) {
                FontSizePopup.this.dismissing = true;
                FontSizePopup.this.hideAnimated();

                View popupContentView = this.getContentView();
                popupContentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DismissAnimPopup.super.dismiss();
                        FontSizePopup.this.dismissing = false;
                    }
                }, dismissDelay);
            }
        }
    }

    private void hideAnimated() {
        content.startAnimation(slideOutAnim);
        background.startAnimation(fadeOutAnim);

        // Calls StatusBarHelper with false as closing begins, pairing the status bar color set in
        // showAtAnchor.
        StatusBarHelper.setStatusBar(immersionBar, false);
    }

    private void showAnimated() {
        content.startAnimation(slideInAnim);
        background.startAnimation(fadeInAnim);
    }

    public void showAtAnchor(View anchor) {
        // The status bar gets the popup background color before the window appears.
        StatusBarHelper.setStatusBarColor(immersionBar, R.color.popup_bg_color, false);
        ensurePopup();
        try {
            // A failure while showing is reported to Analytics instead of crashing, and the
            // in-animation then doesn't run.
            popupWindow.update();
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
            showAnimated();
        } catch (Exception e) {
            Analytics.trackEvent(LApplication.instance, LogTrace.callerMessage(e.toString()));
        }

    }
}
