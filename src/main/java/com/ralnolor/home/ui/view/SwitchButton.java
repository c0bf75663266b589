/*
 * A toggle switch drawn entirely on a Canvas: a rounded track whose colour blends as the thumb
 * moves, and a circular thumb with an optional shadow. The state lives in checked, while fraction
 * alone drives drawing. Every state change goes through the private toggle. It flips checked,
 * moves fraction at once or through a ValueAnimator, redraws, and calls the listener only when
 * asked to. Clicks and the public toggle methods notify the listener, setChecked does not, and
 * clicks are ignored while the view is disabled.
 */
package com.ralnolor.home.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 开关按钮。点击切换并通知监听；setChecked只改变状态，不通知监听。
 */
public class SwitchButton extends View implements View.OnClickListener {

    /**
     * Thumb travel time in milliseconds.
     */
    private static final int ANIMATION_DURATION = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private int checkedColor = 0xFF51D367;
    private int uncheckedColor = 0xFFDDDDDD;
    private int thumbColor = Color.WHITE;
    private int shadowColor = 0x33000000;

    private boolean checked;
    private boolean shadowEffect = true;
    private boolean enableEffect = true;
    /**
     * Thumb position, 0 = off (left) to 1 = on (right).
     */
    private float fraction;
    /**
     * The thumb animation still running, if any. toggle stops it before starting another, so only
     * one animator writes fraction at a time.
     */
    private ValueAnimator animator;

    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(this);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 50dp by 30dp plus padding. resolveSize uses an EXACTLY spec as given and caps
        // the request at an AT_MOST limit.
        int width = resolveSize(dp(50) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(dp(30) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Skips drawing when padding leaves no room, which also keeps the radius and thumb size
        // positive.
        if (right <= left || height <= 0) {
            return;
        }
        // Half the height makes both track ends full semicircles.
        float radius = height / 2f;

        // Track: blends from the unchecked to the checked colour as the thumb moves.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(uncheckedColor, checkedColor, fraction));
        if (!isEnabled()) {
            // A disabled switch draws its track at about half opacity. setAlpha replaces the
            // blended colour's alpha rather than scaling it.
            paint.setAlpha(128);
        }
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // Gap between the thumb and the track edge: height/15, but at least 1px. For example, a
        // 30px height gives a 2px inset and a thumb radius of 15-2 = 13.
        float inset = Math.max(1f, height / 15f);
        float thumbRadius = radius - inset;
        // The thumb centre slides from left+radius at fraction 0 to right-radius at fraction 1.
        // For a 50px by 30px track this is 15 + 20*fraction, so from 15 to 35.
        float cx = left + radius + (right - left - 2 * radius) * fraction;
        float cy = top + radius;
        if (shadowEffect) {
            paint.setColor(shadowColor);
            // The shadow is the same circle moved down by half the inset. It is drawn first, so
            // the thumb covers most of it.
            canvas.drawCircle(cx, cy + inset / 2f, thumbRadius, paint);
        }
        paint.setColor(thumbColor);
        canvas.drawCircle(cx, cy, thumbRadius, paint);
    }

    /**
     * Linear interpolation of each ARGB channel on its own. For example, f=0.5 between 0 and 200
     * gives 100. The cast truncates toward zero.
     */
    private static int blend(int from, int to, float f) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.argb(a, r, g, b);
    }

    @Override
    public void onClick(View v) {
        if (isEnabled()) {
            // A click animates only when enableEffect is set, and it always notifies the listener.
            toggle(enableEffect, true);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setChecked(boolean checked) {
        // If the state is already the requested one, the view only redraws and nothing toggles.
        if (checked == this.checked) {
            postInvalidate();
            return;
        }
        // A different state is reached by a silent flip, animated according to enableEffect.
        toggle(enableEffect, false);
    }

    /**
     * Switches the state with animation and tells the listener.
     */
    public void toggle() {
        toggle(true);
    }

    /**
     * Switches the state and tells the listener.
     */
    public void toggle(boolean animate) {
        toggle(animate, true);
    }

    /**
     * checked is flipped first, so both the target position and the value given to the listener
     * reflect the new state.
     */
    private void toggle(boolean animate, boolean broadcast) {
        checked = !checked;
        float target = checked ? 1f : 0f;
        // Only one animator may drive fraction, so an unfinished one is stopped before a new one
        // is built.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Animates only when the view is attached to a window. Before attachment, for example when
        // setChecked is called early, the thumb jumps straight to the target.
        if (animate && getWindowToken() != null) {
            animator = ValueAnimator.ofFloat(fraction, target);
            animator.setDuration(ANIMATION_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fraction = (Float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            final float end = target;
            // AnimatorListenerAdapter's onAnimationEnd also runs after cancel, so fraction is set
            // to this animator's target either way.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    fraction = end;
                    postInvalidate();
                }
            });
            animator.start();
        } else {
            fraction = target;
            postInvalidate();
        }
        // The listener runs right after the animation starts, not when it ends, and receives the
        // new checked value.
        if (broadcast && onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    /**
     * Draws a shadow under the thumb.
     */
    public void setShadowEffect(boolean shadowEffect) {
        // Redraws only when the value really changes.
        if (this.shadowEffect != shadowEffect) {
            this.shadowEffect = shadowEffect;
            postInvalidate();
        }
    }

    /**
     * Animates the thumb on state changes.
     */
    public void setEnableEffect(boolean enable) {
        // Read at the next click or setChecked. The public toggle methods take their own animate
        // flag.
        this.enableEffect = enable;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The track's alpha depends on isEnabled, so the view has to redraw.
        postInvalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    /**
     * Same as {@link OnCheckedChangeListener}.
     */
    public interface CheckedChangeListener extends OnCheckedChangeListener {
    }
}
