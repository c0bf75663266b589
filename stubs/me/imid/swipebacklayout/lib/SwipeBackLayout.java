// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib.SwipeBackLayout): a FrameLayout put
// between an activity's decor view and its content. A drag that starts at a tracked edge moves the
// content with the finger (the screen below shows through a dimming scrim and a shadow); released
// past the threshold, or flung, it slides out and the activity finishes, otherwise it slides back.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT | EDGE_BOTTOM;

    public static final int STATE_IDLE = ViewDragHelper.STATE_IDLE;
    public static final int STATE_DRAGGING = ViewDragHelper.STATE_DRAGGING;
    public static final int STATE_SETTLING = ViewDragHelper.STATE_SETTLING;

    private static final int MIN_FLING_VELOCITY = 400; // dp per second
    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;
    private static final int FULL_ALPHA = 255;
    private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;
    private static final int OVERSCROLL_DISTANCE = 10; // dp
    private static final int SHADOW_WIDTH = 12; // dp

    private int mEdgeFlag;
    /**
     * Fixed at 0.3 in this stub, while the library lets callers change the threshold through a
     * setter.
     */
    private final float mScrollThreshold = DEFAULT_SCROLL_THRESHOLD;
    private Activity mActivity;
    private boolean mEnable = true;
    private View mContentView;
    private final ViewDragHelper mDragHelper;
    private float mScrollPercent;
    private int mContentLeft;
    private int mContentTop;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final GradientDrawable mShadowLeft;
    private final GradientDrawable mShadowRight;
    private final GradientDrawable mShadowBottom;
    private final int mShadowWidth;
    private final int mOverscroll;
    private float mScrimOpacity;
    /**
     * Fixed in this stub, while the library lets callers set the scrim color.
     */
    private final int mScrimColor = DEFAULT_SCRIM_COLOR;
    private boolean mInLayout;
    private final Rect mTmpRect = new Rect();
    private int mTrackingEdge;

    /** Told of the drag's state, of a touch at a tracked edge and of passing the threshold. */
    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs go only to FrameLayout here; the library's constructor reads edge size, edge flag
     * and shadow drawables from the layout's styled attributes, and it also offers setters for the
     * edge size and shadows that this stub lacks.
     */
    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, new ViewDragCallback());
        float density = getResources().getDisplayMetrics().density;
        mDragHelper.setMinVelocity(MIN_FLING_VELOCITY * density);
        mShadowWidth = (int) (SHADOW_WIDTH * density + 0.5f);
        mOverscroll = (int) (OVERSCROLL_DISTANCE * density + 0.5f);
        // The shadows are gradients built in code in this stub; the library draws them from
        // drawable resources and lets callers replace them per edge.
        int[] shadow = new int[]{0x00000000, 0x44000000};
        mShadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shadow);
        mShadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, shadow);
        mShadowBottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadow);
        setEdgeTrackingEnabled(EDGE_LEFT);
    }

    private void setContentView(View view) {
        mContentView = view;
    }

    /** With false the layout ignores touches and the activity cannot be swiped away. */
    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /** Which edges a swipe may start from: EDGE_LEFT, EDGE_RIGHT, EDGE_BOTTOM or EDGE_ALL. */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlag = edgeFlags;
        mDragHelper.setEdgeTrackingEnabled(mEdgeFlag);
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    /** Slides the content out by the first tracked edge and finishes the activity. */
    public void scrollToFinishActivity() {
        if (mContentView == null || mContentView.getWidth() == 0) {
            finishActivity();
            return;
        }
        final int childWidth = mContentView.getWidth();
        final int childHeight = mContentView.getHeight();
        int left = 0;
        int top = 0;
        if ((mEdgeFlag & EDGE_LEFT) != 0) {
            left = childWidth + mShadowWidth + mOverscroll;
            mTrackingEdge = EDGE_LEFT;
        } else if ((mEdgeFlag & EDGE_RIGHT) != 0) {
            left = -childWidth - mShadowWidth - mOverscroll;
            mTrackingEdge = EDGE_RIGHT;
        } else if ((mEdgeFlag & EDGE_BOTTOM) != 0) {
            top = -childHeight - mShadowWidth - mOverscroll;
            mTrackingEdge = EDGE_BOTTOM;
        }
        if (mDragHelper.smoothSlideViewTo(mContentView, left, top)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            finishActivity();
        }
    }

    private void finishActivity() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mInLayout = true;
        if (mContentView != null) {
            mContentView.layout(mContentLeft, mContentTop,
                    mContentLeft + mContentView.getMeasuredWidth(),
                    mContentTop + mContentView.getMeasuredHeight());
        }
        mInLayout = false;
    }

    @Override
    public void requestLayout() {
        if (!mInLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final boolean drawContent = child == mContentView;
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (mScrimOpacity > 0 && drawContent && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            drawShadow(canvas, child);
            drawScrim(canvas, child);
        }
        return ret;
    }

    private void drawScrim(Canvas canvas, View child) {
        final int baseAlpha = (mScrimColor & 0xff000000) >>> 24;
        final int alpha = (int) (baseAlpha * mScrimOpacity);
        final int color = alpha << 24 | (mScrimColor & 0xffffff);
        canvas.save();
        if ((mTrackingEdge & EDGE_LEFT) != 0) {
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
        } else if ((mTrackingEdge & EDGE_RIGHT) != 0) {
            canvas.clipRect(child.getRight(), 0, getRight(), getHeight());
        } else if ((mTrackingEdge & EDGE_BOTTOM) != 0) {
            canvas.clipRect(child.getLeft(), child.getBottom(), getRight(), getHeight());
        }
        canvas.drawColor(color);
        canvas.restore();
    }

    private void drawShadow(Canvas canvas, View child) {
        final Rect childRect = mTmpRect;
        child.getHitRect(childRect);
        int alpha = (int) (mScrimOpacity * FULL_ALPHA);
        if ((mTrackingEdge & EDGE_LEFT) != 0) {
            mShadowLeft.setBounds(childRect.left - mShadowWidth, childRect.top, childRect.left, childRect.bottom);
            mShadowLeft.setAlpha(alpha);
            mShadowLeft.draw(canvas);
        } else if ((mTrackingEdge & EDGE_RIGHT) != 0) {
            mShadowRight.setBounds(childRect.right, childRect.top, childRect.right + mShadowWidth, childRect.bottom);
            mShadowRight.setAlpha(alpha);
            mShadowRight.draw(canvas);
        } else if ((mTrackingEdge & EDGE_BOTTOM) != 0) {
            mShadowBottom.setBounds(childRect.left, childRect.bottom, childRect.right, childRect.bottom + mShadowWidth);
            mShadowBottom.setAlpha(alpha);
            mShadowBottom.draw(canvas);
        }
    }

    /**
     * Moves the activity's content (the decor view's first child) into this layout and puts this
     * layout into the decor view in its place.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null) {
            return;
        }
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        } else {
            decorChild.setBackgroundColor(Color.WHITE);
        }
        decor.removeView(decorChild);
        addView(decorChild);
        setContentView(decorChild);
        decor.addView(this);
    }

    @Override
    public void computeScroll() {
        mScrimOpacity = 1 - mScrollPercent;
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {
        private boolean mIsScrollOverValid;

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            if (view != mContentView) {
                return false;
            }
            boolean ret = mDragHelper.isEdgeTouched(mEdgeFlag, pointerId);
            if (ret) {
                if (mDragHelper.isEdgeTouched(EDGE_LEFT, pointerId)) {
                    mTrackingEdge = EDGE_LEFT;
                } else if (mDragHelper.isEdgeTouched(EDGE_RIGHT, pointerId)) {
                    mTrackingEdge = EDGE_RIGHT;
                } else if (mDragHelper.isEdgeTouched(EDGE_BOTTOM, pointerId)) {
                    mTrackingEdge = EDGE_BOTTOM;
                }
                for (SwipeListener listener : new ArrayList<>(mListeners)) {
                    listener.onEdgeTouch(mTrackingEdge);
                }
                mIsScrollOverValid = true;
            }
            return ret;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return mEdgeFlag & (EDGE_LEFT | EDGE_RIGHT);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return mEdgeFlag & EDGE_BOTTOM;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            if ((mTrackingEdge & EDGE_LEFT) != 0) {
                mScrollPercent = Math.abs((float) left / (mContentView.getWidth() + mShadowWidth));
            } else if ((mTrackingEdge & EDGE_RIGHT) != 0) {
                mScrollPercent = Math.abs((float) left / (mContentView.getWidth() + mShadowWidth));
            } else if ((mTrackingEdge & EDGE_BOTTOM) != 0) {
                mScrollPercent = Math.abs((float) top / (mContentView.getHeight() + mShadowWidth));
            }
            mContentLeft = left;
            mContentTop = top;
            invalidate();
            if (mScrollPercent < mScrollThreshold && !mIsScrollOverValid) {
                mIsScrollOverValid = true;
            }
            if (mDragHelper.getViewDragState() == STATE_DRAGGING
                    && mScrollPercent >= mScrollThreshold && mIsScrollOverValid) {
                mIsScrollOverValid = false;
                for (SwipeListener listener : new ArrayList<>(mListeners)) {
                    listener.onScrollOverThreshold();
                }
            }
            if (mScrollPercent >= 1) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            final int childWidth = releasedChild.getWidth();
            final int childHeight = releasedChild.getHeight();
            int left = 0;
            int top = 0;
            if ((mTrackingEdge & EDGE_LEFT) != 0) {
                left = xvel > 0 || (xvel == 0 && mScrollPercent > mScrollThreshold)
                        ? childWidth + mShadowWidth + mOverscroll : 0;
            } else if ((mTrackingEdge & EDGE_RIGHT) != 0) {
                left = xvel < 0 || (xvel == 0 && mScrollPercent > mScrollThreshold)
                        ? -(childWidth + mShadowWidth + mOverscroll) : 0;
            } else if ((mTrackingEdge & EDGE_BOTTOM) != 0) {
                top = yvel < 0 || (yvel == 0 && mScrollPercent > mScrollThreshold)
                        ? -(childHeight + mShadowWidth + mOverscroll) : 0;
            }
            mDragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if ((mTrackingEdge & EDGE_LEFT) != 0) {
                return Math.min(child.getWidth(), Math.max(left, 0));
            } else if ((mTrackingEdge & EDGE_RIGHT) != 0) {
                return Math.min(0, Math.max(left, -child.getWidth()));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if ((mTrackingEdge & EDGE_BOTTOM) != 0) {
                return Math.min(0, Math.max(top, -child.getHeight()));
            }
            return 0;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            for (SwipeListener listener : new ArrayList<>(mListeners)) {
                listener.onScrollStateChange(state, mScrollPercent);
            }
        }
    }
}
