/*
 * Row container that slides sideways by scrolling itself. The content fills the row from x 0, and
 * the menus are laid out just outside both edges, so a negative scrollX shows the left menu and a
 * positive one shows the right. onInterceptTouchEvent takes over a gesture once a horizontal move
 * passes the touch slop, outweighs the vertical move and can open a menu. onTouchEvent then
 * scrolls by each finger step, clamped to the menu widths, and on release settle animates to open
 * or closed. The two touch methods share downX, downY, lastX and dragging, and the OverScroller
 * drives every animation through computeScroll.
 */
package com.ralnolor.home.support.swiperecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.ralnolor.home.R;

/**
 * 侧滑菜单的行容器：子View swipe_left、swipe_content、swipe_right。
 * A sideways drag on the row slides the content and reveals the menu on that side; released past
 * half of the menu it opens, otherwise it closes. A tap on the content of an open row closes it.
 */
public class SwipeMenuLayout extends FrameLayout {

    /**
     * Milliseconds, used for every open and close animation.
     */
    public static final int DEFAULT_SCROLLER_DURATION = 200;

    private View leftMenuView;
    private View rightMenuView;
    private View contentView;

    private final int touchSlop;
    private final OverScroller scroller;
    private float downX;
    private float downY;
    private float lastX;
    /**
     * True from startDrag until the next up or cancel reaches onTouchEvent.
     */
    private boolean dragging;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new OverScroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up by id after inflation; any of the three may be absent, so every later use
        // checks for null.
        leftMenuView = findViewById(R.id.swipe_left);
        rightMenuView = findViewById(R.id.swipe_right);
        contentView = findViewById(R.id.swipe_content);
    }

    private int leftMenuWidth() {
        // A missing or GONE menu counts as width 0, so canSwipe refuses that direction and
        // scrollClamped cannot reveal it.
        return leftMenuView == null || leftMenuView.getVisibility() == GONE ? 0 : leftMenuView.getMeasuredWidth();
    }

    private int rightMenuWidth() {
        return rightMenuView == null || rightMenuView.getVisibility() == GONE ? 0 : rightMenuView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (contentView != null) {
            // The content keeps its measured height, while both menus take the full row height.
            contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        }
        // Menus sit outside the row, left of 0 and right of the width; scrolling reveals them.
        if (leftMenuView != null) {
            int w = leftMenuView.getMeasuredWidth();
            leftMenuView.layout(-w, 0, 0, height);
        }
        if (rightMenuView != null) {
            int w = rightMenuView.getMeasuredWidth();
            rightMenuView.layout(width, 0, width + w, height);
        }
    }

    public boolean isMenuOpen() {
        // Any non-zero scroll counts as open, including a row caught in the middle of a drag or
        // animation.
        return getScrollX() != 0;
    }

    public boolean isRightMenuOpen() {
        return getScrollX() > 0;
    }

    public void smoothOpenLeftMenu() {
        smoothScrollTo(-leftMenuWidth(), DEFAULT_SCROLLER_DURATION);
    }

    public void smoothOpenRightMenu() {
        smoothScrollTo(rightMenuWidth(), DEFAULT_SCROLLER_DURATION);
    }

    public void smoothCloseMenu() {
        smoothScrollTo(0, DEFAULT_SCROLLER_DURATION);
    }

    private void smoothScrollTo(int x, int duration) {
        if (!scroller.isFinished()) {
            // Aborting leaves scrollX where the animation had reached, so the new scroll starts
            // from there.
            scroller.abortAnimation();
        }
        int startX = getScrollX();
        // The distance is the target minus the current scroll: at 30 px, opening a 120 px right
        // menu scrolls 90 px.
        scroller.startScroll(startX, 0, x - startX, 0, duration);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Posts another frame only while the scroller is running, so the loop stops once it
        // reaches its target.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    private void scrollClamped(int x) {
        int min = -leftMenuWidth();
        int max = rightMenuWidth();
        // Example: with a left menu of 80 and a right menu of 120, x = 150 becomes 120 and x =
        // -100 becomes -80.
        scrollTo(Math.max(min, Math.min(max, x)), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // Stops a running animation so a finger can catch a row while it is still moving.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Example: with a slop of 8, a move of dx 20 and dy 5 starts a drag, while dx 20
                // and dy 25 leaves the gesture to the list.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canSwipe(dx)) {
                    startDrag(ev);
                    // Returning true sends the rest of the gesture to onTouchEvent, and the child
                    // under the finger gets a cancel.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open row only closes the menu.
                if (isMenuOpen() && ev.getX() >= 0 && ev.getX() <= getWidth()
                        && !isOnMenu(ev.getX())) {
                    smoothCloseMenu();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isOnMenu(float x) {
        // x is in view coordinates; with the row scrolled, the menus occupy the revealed edge.
        int scrollX = getScrollX();
        if (scrollX > 0) {
            // Example: in a 400 px row scrolled by 120, the right menu covers x above 280.
            return x > getWidth() - scrollX;
        } else if (scrollX < 0) {
            // Example: scrolled by -80, the left menu covers x below 80.
            return x < -scrollX;
        }
        return false;
    }

    private boolean canSwipe(float dx) {
        // Once a menu is open, either direction may drag, so the row can be pushed closed.
        if (isMenuOpen()) {
            return true;
        }
        // Dragging right reveals the left menu, dragging left the right one.
        return dx > 0 ? leftMenuWidth() > 0 : rightMenuWidth() > 0;
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        ViewParent parent = getParent();
        if (parent != null) {
            // Keeps the list from taking this gesture as a vertical scroll once the row is
            // dragging.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This down arrives only when no child consumed it.
                downX = lastX = ev.getX();
                downY = ev.getY();
                // The row itself may be clickable (item click), so it sees the press too.
                super.onTouchEvent(ev);
                // Returning true keeps the rest of the gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!dragging) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canSwipe(dx)) {
                        startDrag(ev);
                        // Clears the row's pressed state so a drag does not end as an item click
                        // or long press.
                        cancelPress(ev);
                    }
                }
                if (dragging) {
                    // The finger moving 10 px left gives delta +10, pushing toward the right menu;
                    // any fractional pixel is dropped by the cast.
                    int delta = (int) (lastX - ev.getX());
                    lastX = ev.getX();
                    scrollClamped(getScrollX() + delta);
                    return true;
                }
                return super.onTouchEvent(ev);
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Clears dragging first, so the next gesture starts from a clean state.
                    settle();
                    return true;
                }
                if (isMenuOpen()) {
                    // A tap on an open row closes it, and the cancel keeps the row's click from
                    // firing.
                    cancelPress(ev);
                    smoothCloseMenu();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void cancelPress(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void settle() {
        int scrollX = getScrollX();
        if (scrollX > 0) {
            // Example: with a 120 px right menu, a release at 70 opens it, while a release at 60
            // closes it because the test is strictly greater. A release at exactly 0 does nothing.
            if (scrollX > rightMenuWidth() / 2) {
                smoothOpenRightMenu();
            } else {
                smoothCloseMenu();
            }
        } else if (scrollX < 0) {
            // The same half-width rule, mirrored for the left menu.
            if (-scrollX > leftMenuWidth() / 2) {
                smoothOpenLeftMenu();
            } else {
                smoothCloseMenu();
            }
        }
    }
}
