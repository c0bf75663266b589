package com.ralnolor.home.support.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.ralnolor.home.util.Callback;

/**
 * PopupWindow的构建和显示：内容布局、宽高、焦点、外部点击、动画、背景变暗，
 * 在指定位置或相对锚点View显示（锚点的对齐方式同 EasyPopup）。
 */
public class PopupHelper implements PopupWindow.OnDismissListener {

    /**
     * Vertical placement against the anchor, for showAtAnchorView.
     */
    public static final int VERTICAL_CENTER = 0;
    public static final int VERTICAL_ABOVE = 1;
    public static final int VERTICAL_BELOW = 2;
    public static final int VERTICAL_ALIGN_TOP = 3;
    public static final int VERTICAL_ALIGN_BOTTOM = 4;

    /**
     * Horizontal placement against the anchor, for showAtAnchorView.
     */
    public static final int HORIZONTAL_CENTER = 0;
    public static final int HORIZONTAL_LEFT = 1;
    public static final int HORIZONTAL_RIGHT = 2;
    public static final int HORIZONTAL_ALIGN_LEFT = 3;
    public static final int HORIZONTAL_ALIGN_RIGHT = 4;

    private final Activity activity;
    private PopupWindow popupWindow;
    private View contentView;
    private int layoutId;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    private int animationStyle = 0;
    private boolean dimEnabled = false;
    private float dimValue = 0.7f;
    private Drawable dimDrawable;

    private boolean dismissedByCode = false;
    private PopupWindow.OnDismissListener onDismissListener;
    private Callback finishCallback;

    public PopupHelper(Activity activity) {
        this.activity = activity;
    }

    // ------------------------------------------------------------------ builder

    public PopupHelper setContentView(int layoutId) {
        this.layoutId = layoutId;
        this.contentView = null;
        return this;
    }

    public PopupHelper setContentView(int layoutId, int width, int height) {
        this.width = width;
        this.height = height;
        return setContentView(layoutId);
    }

    /**
     * Same as {@link #setContentView(int, int, int)}.
     */
    public PopupHelper setView(int layoutId, int width, int height) {
        return setContentView(layoutId, width, height);
    }

    public PopupHelper setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    /**
     * With true a touch outside the popup dismisses it.
     */
    public PopupHelper setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public PopupHelper setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    /**
     * Darkens the screen behind the popup while it shows.
     */
    public PopupHelper setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        return this;
    }

    /**
     * How dark the screen behind gets, 0 (clear) to 1 (black).
     */
    public PopupHelper setDimValue(float dimValue) {
        this.dimValue = dimValue;
        return this;
    }

    /**
     * Turns dimming on with the given amount, 0 to 1.
     */
    public PopupHelper setDimAmount(float dimAmount) {
        setDimEnabled(true);
        return setDimValue(dimAmount);
    }

    /**
     * Same as {@link #setDimAmount(float)}.
     */
    public PopupHelper setBackgroundDimAlpha(float alpha) {
        return setDimAmount(alpha);
    }

    /**
     * Makes the window; the views can be looked up afterwards. Showing makes it if needed.
     */
    public PopupHelper createPopup() {
        if (contentView == null && layoutId != 0) {
            // Inflated against a parent so the layout root keeps its size (e.g. 36dp high), which
            // the popup takes unless a size was given.
            contentView = LayoutInflater.from(activity).inflate(layoutId, new FrameLayout(activity), false);
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            width = width == ViewGroup.LayoutParams.WRAP_CONTENT ? lp.width : width;
            height = height == ViewGroup.LayoutParams.WRAP_CONTENT ? lp.height : height;
        }
        popupWindow = new PopupWindow(contentView, width, height, focusable);
        // A background is needed for outside touches and back to reach the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setTouchable(true);
        if (animationStyle != 0) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        if (focusable) {
            // An input in the popup stays above the soft keyboard.
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        popupWindow.setOnDismissListener(this);
        return this;
    }

    /**
     * Same as {@link #createPopup()}.
     */
    public PopupHelper create() {
        return createPopup();
    }

    /**
     * Same as {@link #createPopup()}.
     */
    public PopupHelper build() {
        return createPopup();
    }

    private void ensureCreated() {
        if (popupWindow == null) {
            createPopup();
        }
    }

    // ------------------------------------------------------------------ views

    public View getContentView() {
        return contentView;
    }

    public View findViewById(int id) {
        ensureCreated();
        return contentView == null ? null : contentView.findViewById(id);
    }

    /**
     * Same as {@link #findViewById(int)}.
     */
    public View findView(int id) {
        return findViewById(id);
    }

    // ------------------------------------------------------------------ show and dismiss

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!canShow()) {
            return;
        }
        ensureCreated();
        dismissedByCode = false;
        applyDim();
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Shows next to the anchor.
     *
     * @param verticalGravity   VERTICAL_CENTER (0), ABOVE (1), BELOW (2), ALIGN_TOP (3), ALIGN_BOTTOM (4)
     * @param horizontalGravity HORIZONTAL_CENTER (0), LEFT (1), RIGHT (2), ALIGN_LEFT (3), ALIGN_RIGHT (4)
     * @param x                 extra horizontal offset in pixels
     * @param y                 extra vertical offset in pixels
     */
    public void showAtAnchorView(View anchor, int verticalGravity, int horizontalGravity, int x, int y) {
        if (!canShow()) {
            return;
        }
        ensureCreated();
        dismissedByCode = false;
        int measuredW = measuredWidth();
        int measuredH = measuredHeight();
        x = calculateX(anchor, horizontalGravity, measuredW, x);
        y = calculateY(anchor, verticalGravity, measuredH, y);
        applyDim();
        PopupWindowCompat.showAsDropDown(popupWindow, anchor, x, y, Gravity.NO_GRAVITY);
    }

    /**
     * Same as {@link #showAtAnchorView(View, int, int, int, int)}.
     */
    public void showAtAnchor(View anchor, int verticalGravity, int horizontalGravity, int x, int y) {
        showAtAnchorView(anchor, verticalGravity, horizontalGravity, x, y);
    }

    private boolean canShow() {
        return activity != null && !activity.isFinishing();
    }

    private int measuredWidth() {
        if (width > 0) {
            return width;
        }
        if (contentView == null) {
            return 0;
        }
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return contentView.getMeasuredWidth();
    }

    private int measuredHeight() {
        if (height > 0) {
            return height;
        }
        if (contentView == null) {
            return 0;
        }
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return contentView.getMeasuredHeight();
    }

    /**
     * The popup's left edge relative to the anchor's left edge.
     */
    private static int calculateX(View anchor, int horizontalGravity, int measuredW, int x) {
        switch (horizontalGravity) {
            case HORIZONTAL_LEFT:
                x -= measuredW;
                break;
            case HORIZONTAL_ALIGN_RIGHT:
                x -= measuredW - anchor.getWidth();
                break;
            case HORIZONTAL_CENTER:
                x += anchor.getWidth() / 2 - measuredW / 2;
                break;
            case HORIZONTAL_RIGHT:
                x += anchor.getWidth();
                break;
            case HORIZONTAL_ALIGN_LEFT:
            default:
                break;
        }
        return x;
    }

    /**
     * The popup's top edge relative to the anchor's bottom edge (showAsDropDown's origin).
     */
    private static int calculateY(View anchor, int verticalGravity, int measuredH, int y) {
        switch (verticalGravity) {
            case VERTICAL_ABOVE:
                y -= measuredH + anchor.getHeight();
                break;
            case VERTICAL_ALIGN_BOTTOM:
                y -= measuredH;
                break;
            case VERTICAL_CENTER:
                y -= anchor.getHeight() / 2 + measuredH / 2;
                break;
            case VERTICAL_ALIGN_TOP:
                y -= anchor.getHeight();
                break;
            case VERTICAL_BELOW:
            default:
                break;
        }
        return y;
    }

    /**
     * Dismisses from code; {@link #isDismissedByCode()} then answers true.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            dismissedByCode = true;
            popupWindow.dismiss();
        }
    }

    /**
     * True when the last dismissal came from {@link #dismiss()}, false when the user closed it
     * (outside touch or back).
     */
    public boolean isDismissedByCode() {
        return dismissedByCode;
    }

    /**
     * Same as {@link #isDismissedByCode()}.
     */
    public boolean isFinished() {
        return dismissedByCode;
    }

    public PopupHelper setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    /**
     * Called on every dismissal, before the dismiss listener.
     */
    public PopupHelper setCallback(Callback callback) {
        this.finishCallback = callback;
        return this;
    }

    /**
     * Same as {@link #setCallback(Callback)}.
     */
    public PopupHelper setOnFinishCallback(Callback callback) {
        return setCallback(callback);
    }

    /**
     * Same as {@link #setCallback(Callback)}.
     */
    public PopupHelper setDismissCallback(Callback callback) {
        return setCallback(callback);
    }

    @Override
    public void onDismiss() {
        clearDim();
        if (finishCallback != null) {
            finishCallback.onFinished();
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    private void applyDim() {
        if (!dimEnabled || dimDrawable != null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        dimDrawable = new ColorDrawable(Color.BLACK);
        dimDrawable.setBounds(0, 0, root.getWidth(), root.getHeight());
        dimDrawable.setAlpha((int) (255 * Math.max(0f, Math.min(1f, dimValue))));
        root.getOverlay().add(dimDrawable);
    }

    private void clearDim() {
        if (dimDrawable == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        root.getOverlay().remove(dimDrawable);
        dimDrawable = null;
    }
}
