// Stand-in for jaygoo RangeSeekBar 1.x (com.jaygoo.widget.RangeSeekBar): a seek bar View with one
// thumb on a track from min to max, in rsb_cells equal steps when that attribute is set (the thumb
// then stops on the steps only). It draws the track, the part left of the thumb, the step marks and
// the thumb; a touch or drag moves the thumb and tells the OnRangeChangedListener the new value.
// Layout attributes (app namespace): rsb_min, rsb_max (floats, default 0 and 100), rsb_cells
// (integer, default 0 = no steps).
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.Arrays;

public class RangeSeekBar extends View {
    private static final int LINE_COLOR_EDGE = 0xFFD7D7D7;
    private static final int LINE_COLOR_SELECTED = 0xFF4BD962;
    private static final int THUMB_COLOR = 0xFFFFFFFF;
    private static final int THUMB_BORDER_COLOR = 0xFFB0B0B0;

    /** Told of every change of the value; isFromUser is true for touches. */
    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);
    }

    private float min = 0;
    private float max = 100;
    private int cells = 0;
    private float value = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float lineHeight;
    private final float thumbRadius;
    private boolean dragging;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        thumbRadius = 12 * density;
        readAttributes(context, attrs);
        // The value starts at rsb_min and only a touch changes it, because this stub has no
        // setValue or setRules, both of which the library's RangeSeekBar offers.
        value = min;
        setClickable(true);
    }

    /** Reads rsb_min, rsb_max and rsb_cells, looked up by name among the app's attributes. */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        String[] names = {"rsb_min", "rsb_max", "rsb_cells"};
        int[] ids = new int[names.length];
        int found = 0;
        for (String name : names) {
            int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
            if (id != 0) {
                ids[found++] = id;
            }
        }
        if (found == 0) {
            return;
        }
        int[] sorted = Arrays.copyOf(ids, found);
        Arrays.sort(sorted);
        TypedArray a = context.obtainStyledAttributes(attrs, sorted);
        try {
            for (int i = 0; i < sorted.length; i++) {
                if (!a.hasValue(i)) {
                    continue;
                }
                String name = context.getResources().getResourceEntryName(sorted[i]);
                if ("rsb_min".equals(name)) {
                    min = a.getFloat(i, min);
                } else if ("rsb_max".equals(name)) {
                    max = a.getFloat(i, max);
                } else if ("rsb_cells".equals(name)) {
                    cells = Math.max(0, a.getInt(i, cells));
                }
            }
        } finally {
            a.recycle();
        }
        if (max <= min) {
            throw new IllegalArgumentException("RangeSeekBar: rsb_max must be greater than rsb_min");
        }
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom() + 0.5f);
        int height = resolveSize(wanted, heightMeasureSpec);
        int width = resolveSize((int) (thumbRadius * 8), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float xOf(float v) {
        float fraction = (v - min) / (max - min);
        return trackLeft() + fraction * (trackRight() - trackLeft());
    }

    private float valueAt(float x) {
        float width = trackRight() - trackLeft();
        float fraction = width <= 0 ? 0 : (x - trackLeft()) / width;
        fraction = Math.max(0, Math.min(1, fraction));
        float v = min + fraction * (max - min);
        if (cells > 0) {
            float step = (max - min) / cells;
            v = min + Math.round((v - min) / step) * step;
        }
        return Math.max(min, Math.min(max, v));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = trackLeft();
        float right = trackRight();
        float thumbX = xOf(value);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(LINE_COLOR_EDGE);
        canvas.drawRect(left, cy - lineHeight / 2, right, cy + lineHeight / 2, paint);
        paint.setColor(LINE_COLOR_SELECTED);
        canvas.drawRect(left, cy - lineHeight / 2, thumbX, cy + lineHeight / 2, paint);

        if (cells > 0) {
            float markRadius = lineHeight * 1.5f;
            for (int i = 0; i <= cells; i++) {
                float x = left + (right - left) * i / cells;
                paint.setColor(x <= thumbX ? LINE_COLOR_SELECTED : LINE_COLOR_EDGE);
                canvas.drawCircle(x, cy, markRadius, paint);
            }
        }

        paint.setColor(THUMB_COLOR);
        canvas.drawCircle(thumbX, cy, thumbRadius - density, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(THUMB_BORDER_COLOR);
        canvas.drawCircle(thumbX, cy, thumbRadius - density, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveTo(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    moveTo(event.getX());
                    dragging = false;
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveTo(float x) {
        float newValue = valueAt(x);
        if (newValue == value) {
            return;
        }
        value = newValue;
        invalidate();
        if (listener != null) {
            // rightValue is always max here, because this stub has a single thumb and no range
            // mode, unlike the library's RangeSeekBar, which can show two thumbs.
            listener.onRangeChanged(this, value, max, true);
        }
    }
}
