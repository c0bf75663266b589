/*
 * Runs the pull-to-refresh state machine on one PtrIndicator. Status goes from INIT to PREPARE
 * when the header leaves the start position or autoRefresh runs, then to LOADING in
 * tryToPerformRefresh or autoRefresh, then to COMPLETE through refreshComplete. It returns to INIT
 * in tryToNotifyReset once the header is back at the start. Every move, whether from a finger in
 * dispatchTouchEvent or from a ScrollChecker frame, passes through movePos and updatePos. Those
 * advance the state, shift header and content by the same amount and notify each PtrUIHandler.
 * onLayout reads the same position, so a relayout keeps the pulled-down offset.
 */
package com.ralnolor.home.support.ptr;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.ralnolor.home.support.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新布局：第一个非header的子View是内容，header由setHeaderView设置。
 * A downward drag on content that is at its top moves header and content down; released past the
 * refresh line (or by autoRefresh) it calls the PtrHandler's onRefreshBegin, and refreshComplete
 * scrolls the header back and resets the state. Every step is reported to the PtrUIHandlers.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * Status cycle: INIT, then PREPARE, then LOADING, then COMPLETE, then INIT again. isRefreshing
     * is true only in LOADING.
     */
    public final static byte PTR_STATUS_INIT = 1;
    public final static byte PTR_STATUS_PREPARE = 2;
    public final static byte PTR_STATUS_LOADING = 3;
    public final static byte PTR_STATUS_COMPLETE = 4;

    private byte status = PTR_STATUS_INIT;
    /**
     * Set by autoRefresh and cleared in tryToNotifyReset. While it is set, onPtrScrollEnd releases
     * the header and performRefreshComplete waits for the scroll to end.
     */
    private boolean autoRefreshing = false;

    protected View contentView;
    private View headerView;

    /**
     * Durations are in milliseconds for the Scroller. durationToClose covers going back after a
     * pull that did not refresh, and settling at the keep-header offset. durationToCloseHeader
     * covers going back after a refresh, going back when the header is not kept, and autoRefresh's
     * scroll down.
     */
    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    private boolean keepHeaderWhenRefresh = true;
    /**
     * With true, the refresh starts while the finger is still down, as soon as it drags past the
     * line. With false, it waits for the release.
     */
    private boolean pullToRefresh = false;
    private boolean disableWhenHorizontalMove = false;
    /**
     * Both flags last for one gesture and are cleared on each ACTION_DOWN.
     */
    private boolean preventForHorizontal = false;
    private boolean hasSendCancelEvent = false;
    private int loadingMinTime = 500;
    /**
     * Set by performRefresh and read by refreshComplete to enforce loadingMinTime.
     */
    private long loadingStartTime = 0;

    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private PtrHandler ptrHandler;
    private final PtrIndicator indicator = new PtrIndicator();
    private ScrollChecker scrollChecker;
    private int touchSlop;
    /**
     * The synthetic cancel and down events copy their time and coordinates from this event.
     */
    private MotionEvent lastMoveEvent;

    /**
     * Posted by refreshComplete when the minimum loading time has not yet passed, and removed
     * again on detach.
     */
    private final Runnable performRefreshCompleteDelay = new Runnable() {
        @Override
        public void run() {
            performRefreshComplete();
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scrollChecker = new ScrollChecker();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    // ------------------------------------------------------------------ children and layout

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    /**
     * Keeps the current content while it is still a child. Otherwise the first child other than
     * the header becomes the content. This runs again on each measure, so content added later is
     * picked up. With only a header, content stays null and touches pass straight through.
     */
    private void findContent() {
        if (contentView != null && contentView.getParent() == this) {
            return;
        }
        contentView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                contentView = child;
                break;
            }
        }
    }

    /**
     * The header goes in at index 0. If it has no layout params it gets full width and wrap
     * height. Non-margin params are converted by addView through checkLayoutParams and
     * generateLayoutParams, which keeps the MarginLayoutParams casts in onMeasure and onLayout
     * valid.
     */
    public void setHeaderView(View header) {
        if (headerView != null && header != null && headerView != header) {
            removeView(headerView);
        }
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp == null) {
            lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(lp);
        }
        headerView = header;
        addView(header, 0);
        findContent();
    }

    public View getHeaderView() {
        return headerView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        findContent();
        if (headerView != null) {
            measureChildWithMargins(headerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            // The indicator's header height includes the vertical margins, and onLayout places the
            // header that far above the content.
            indicator.setHeaderHeight(headerView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        if (contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            final int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            final int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom() + lp.topMargin, lp.height);
            contentView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: with a 150 px header and offset 0, the header top is paddingTop - 150, just out
        // of view. At offset 60 the header top is -90 and the content top is 60, so the header's
        // lower 60 px show.
        int offset = indicator.getCurrentPosY();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (headerView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            final int left = paddingLeft + lp.leftMargin;
            // The header sits right above the content and comes down with it.
            final int top = paddingTop + lp.topMargin + offset - indicator.getHeaderHeight();
            headerView.layout(left, top, left + headerView.getMeasuredWidth(), top + headerView.getMeasuredHeight());
        }
        if (contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            final int left = paddingLeft + lp.leftMargin;
            final int top = paddingTop + lp.topMargin + offset;
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any header scroll and drops a pending delayed completion, so neither runs against
        // a detached view.
        scrollChecker.destroy();
        removeCallbacks(performRefreshCompleteDelay);
    }

    // ------------------------------------------------------------------ touch

    private boolean dispatchTouchEventSupper(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || contentView == null || headerView == null) {
            return dispatchTouchEventSupper(e);
        }
        int action = e.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, when the header is out, onRelease either starts the refresh or
                // scrolls back. If the finger moved after the down, the children get a cancel
                // instead of this up, so a drag does not end as a click on them.
                indicator.onRelease();
                if (indicator.hasLeftStartPosition()) {
                    onRelease(false);
                    if (indicator.hasMovedAfterPressedDown()) {
                        sendCancelEvent();
                        return true;
                    }
                    return dispatchTouchEventSupper(e);
                } else {
                    return dispatchTouchEventSupper(e);
                }

            case MotionEvent.ACTION_DOWN:
                hasSendCancelEvent = false;
                indicator.onPressDown(e.getX(), e.getY());
                // A finger landing during a scroll stops it where it is, so the drag continues
                // from that position.
                scrollChecker.abortIfWorking();
                preventForHorizontal = false;
                // The children get the down event too, so taps and list scrolls keep working.
                dispatchTouchEventSupper(e);
                return true;

            case MotionEvent.ACTION_MOVE:
                lastMoveEvent = e;
                indicator.onMove(e.getX(), e.getY());
                float offsetX = indicator.getOffsetX();
                float offsetY = indicator.getOffsetY();

                // Example with a slop of 8: dx 12 and dy 5, starting at the start position, lock
                // the rest of the gesture to the children until the next ACTION_DOWN. The same
                // drag with the header already out is not locked.
                if (disableWhenHorizontalMove && !preventForHorizontal
                        && (Math.abs(offsetX) > touchSlop && Math.abs(offsetX) > Math.abs(offsetY))) {
                    if (indicator.isInStartPosition()) {
                        preventForHorizontal = true;
                    }
                }
                if (preventForHorizontal) {
                    return dispatchTouchEventSupper(e);
                }

                // offsetY is the change since the previous event, as movePos adds it to the
                // position. A zero change counts as up, so it is taken only while the header is
                // out.
                boolean moveDown = offsetY > 0;
                boolean moveUp = !moveDown;
                boolean canMoveUp = indicator.hasLeftStartPosition();

                // A pull down is handed to the content when the handler says it cannot refresh.
                if (moveDown && ptrHandler != null && !ptrHandler.checkCanDoRefresh(this, contentView, headerView)) {
                    return dispatchTouchEventSupper(e);
                }

                if ((moveUp && canMoveUp) || moveDown) {
                    movePos(offsetY);
                    return true;
                }
                break;
            default:
                break;
        }
        return dispatchTouchEventSupper(e);
    }

    private void movePos(float deltaY) {
        // An upward move at the start position is ignored. A target the indicator reports as over
        // the top is replaced by POS_START, so the header never goes above its hidden place.
        if (deltaY < 0 && indicator.isInStartPosition()) {
            return;
        }
        int to = indicator.getCurrentPosY() + (int) deltaY;
        if (indicator.willOverTop(to)) {
            to = PtrIndicator.POS_START;
        }
        indicator.setCurrentPos(to);
        int change = to - indicator.getLastPosY();
        updatePos(change);
    }

    private void updatePos(int change) {
        if (change == 0) {
            return;
        }
        // The steps run in order: cancel the children's press, update the state, move the views,
        // then notify the UI handlers. Handlers therefore see the new status together with the new
        // position.
        boolean isUnderTouch = indicator.isUnderTouch();

        // Once the header moves under the finger, the children get a cancel so they drop the press.
        if (isUnderTouch && !hasSendCancelEvent && indicator.hasMovedAfterPressedDown()) {
            hasSendCancelEvent = true;
            sendCancelEvent();
        }

        // Only an idle frame enters PREPARE. A header pulled during LOADING or COMPLETE keeps its
        // status.
        if (indicator.hasJustLeftStartPosition() && status == PTR_STATUS_INIT) {
            status = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : handlers()) {
                handler.onUIRefreshPrepare(this);
            }
        }

        if (indicator.hasJustBackToStartPosition()) {
            tryToNotifyReset();
            if (isUnderTouch) {
                // A finger still down when the header returns to the start gives the children a
                // fresh down event, so the rest of the drag scrolls the content as a new gesture.
                sendDownEvent();
            }
        }

        if (status == PTR_STATUS_PREPARE && isUnderTouch && !autoRefreshing && pullToRefresh
                && indicator.crossRefreshLineFromTopToBottom()) {
            tryToPerformRefresh();
        }

        // offsetTopAndBottom shifts the children without a relayout. A later onLayout uses the
        // same position, so it puts them in the same place.
        if (headerView != null) {
            headerView.offsetTopAndBottom(change);
        }
        if (contentView != null) {
            contentView.offsetTopAndBottom(change);
        }
        invalidate();

        for (PtrUIHandler handler : handlers()) {
            handler.onUIPositionChange(this, isUnderTouch, status, indicator);
        }
    }

    /**
     * stayForLoading is true only from onPtrScrollEnd, when an auto refresh has reached its place,
     * and then no scroll is needed. In LOADING the header settles at its keep offset or goes back
     * to the start. In COMPLETE, which means refreshComplete came while the finger held the
     * header, the completion runs now. Any other status scrolls back.
     */
    private void onRelease(boolean stayForLoading) {
        tryToPerformRefresh();
        if (status == PTR_STATUS_LOADING) {
            if (keepHeaderWhenRefresh) {
                // Holds the header at its own height while loading.
                if (indicator.isOverOffsetToKeepHeaderWhileLoading() && !stayForLoading) {
                    scrollChecker.tryToScrollTo(indicator.getOffsetToKeepHeaderWhileLoading(), durationToClose);
                }
            } else {
                tryScrollBackToTop(durationToCloseHeader);
            }
        } else {
            if (status == PTR_STATUS_COMPLETE) {
                notifyUIRefreshComplete();
            } else {
                tryScrollBackToTop(durationToClose);
            }
        }
    }

    private void tryScrollBackToTop(int duration) {
        // While a finger is down this does nothing, so a held header stays until the release.
        if (!indicator.isUnderTouch()) {
            scrollChecker.tryToScrollTo(PtrIndicator.POS_START, duration);
        }
    }

    private void tryToPerformRefresh() {
        if (status != PTR_STATUS_PREPARE) {
            return;
        }
        // A finger must drag past the refresh offset. An auto refresh counts once it is past the
        // keep-header offset.
        if ((indicator.isOverOffsetToKeepHeaderWhileLoading() && autoRefreshing) || indicator.isOverOffsetToRefresh()) {
            status = PTR_STATUS_LOADING;
            performRefresh();
        }
    }

    private void performRefresh() {
        // The time stamp starts the minimum loading time. The UI handlers hear of the refresh
        // before the PtrHandler starts its work.
        loadingStartTime = System.currentTimeMillis();
        for (PtrUIHandler handler : handlers()) {
            handler.onUIRefreshBegin(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    /**
     * Back at the start after a refresh (or a pull that did not refresh): tells the UI handlers
     * and goes idle.
     */
    private void tryToNotifyReset() {
        // LOADING never resets here, so a header pushed back to the start during a load keeps the
        // loading status.
        if ((status == PTR_STATUS_COMPLETE || status == PTR_STATUS_PREPARE) && indicator.isInStartPosition()) {
            for (PtrUIHandler handler : handlers()) {
                handler.onUIReset(this);
            }
            status = PTR_STATUS_INIT;
            autoRefreshing = false;
        }
    }

    /**
     * The header's scroll ended (finished or cut short by a touch): an auto refresh is released
     * as if the user had let go.
     */
    private void onPtrScrollEnd() {
        // Runs when a scroll ends or is stopped. Only an auto refresh whose header is out is
        // treated as released.
        if (indicator.hasLeftStartPosition() && autoRefreshing) {
            onRelease(true);
        }
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    /**
     * Call when the refresh work has finished; the header goes back after at least the minimum
     * loading time, and the UI handlers get onUIRefreshComplete and then onUIReset.
     */
    public final void refreshComplete() {
        // Example with loadingMinTime 500: a refresh that began 200 ms ago gives a delay of 300
        // and is posted. One that began 600 ms ago gives -100 and completes at once. Removing
        // first keeps repeated calls down to one pending completion.
        int delay = (int) (loadingMinTime - (System.currentTimeMillis() - loadingStartTime));
        if (delay <= 0) {
            performRefreshComplete();
        } else {
            removeCallbacks(performRefreshCompleteDelay);
            postDelayed(performRefreshCompleteDelay, delay);
        }
    }

    private void performRefreshComplete() {
        status = PTR_STATUS_COMPLETE;
        // An auto refresh still scrolling down finishes its scroll first; onPtrScrollEnd then
        // releases it.
        if (scrollChecker.isRunning && autoRefreshing) {
            return;
        }
        notifyUIRefreshComplete();
    }

    private void notifyUIRefreshComplete() {
        // Handlers hear of the completion only if the header is out. A header already at the start
        // resets at once. Otherwise updatePos resets it when the scroll back arrives.
        if (indicator.hasLeftStartPosition()) {
            for (PtrUIHandler handler : handlers()) {
                handler.onUIRefreshComplete(this);
            }
        }
        tryScrollBackToTop(durationToCloseHeader);
        tryToNotifyReset();
    }

    /**
     * Shows the header and starts a refresh at once, as if the user had pulled; ignored unless
     * idle.
     */
    public void autoRefresh() {
        // The status goes through PREPARE only to notify the handlers, then to LOADING and the
        // refresh before the scroll has moved the header. The scroll's end later releases the
        // header through onPtrScrollEnd.
        if (status != PTR_STATUS_INIT) {
            return;
        }
        autoRefreshing = true;
        status = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : handlers()) {
            handler.onUIRefreshPrepare(this);
        }
        scrollChecker.tryToScrollTo(indicator.getOffsetToKeepHeaderWhileLoading(), durationToCloseHeader);
        status = PTR_STATUS_LOADING;
        performRefresh();
    }

    private void sendCancelEvent() {
        if (lastMoveEvent == null) {
            return;
        }
        MotionEvent last = lastMoveEvent;
        // The cancel's event time is one long-press timeout past the last move. The event is
        // recycled because it was obtained here.
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                MotionEvent.ACTION_CANCEL, last.getX(), last.getY(), last.getMetaState());
        dispatchTouchEventSupper(e);
        e.recycle();
    }

    private void sendDownEvent() {
        final MotionEvent last = lastMoveEvent;
        if (last == null) {
            return;
        }
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime(), MotionEvent.ACTION_DOWN,
                last.getX(), last.getY(), last.getMetaState());
        dispatchTouchEventSupper(e);
        e.recycle();
    }

    // ------------------------------------------------------------------ settings

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        // Null and duplicate handlers are ignored, so each handler is notified once per event.
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    private List<PtrUIHandler> handlers() {
        // A copy, so a handler may add or remove handlers while being notified.
        return new ArrayList<>(uiHandlers);
    }

    public PtrIndicator getPtrIndicator() {
        return indicator;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        keepHeaderWhenRefresh = keepOrNot;
    }

    /**
     * With true, a sideways drag that starts at the top goes to the children (e.g. a pager)
     * instead of pulling the header.
     */
    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setLoadingMinTime(int time) {
        loadingMinTime = time;
    }

    public void setResistance(float resistance) {
        // Resistance and the refresh ratio live in the indicator and take effect on its next
        // calculation.
        indicator.setResistance(resistance);
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        indicator.setRatioOfHeaderHeightToRefresh(ratio);
    }

    public void setDurationToClose(int duration) {
        durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        durationToCloseHeader = duration;
    }

    public int getHeaderHeight() {
        return indicator.getHeaderHeight();
    }

    /**
     * Scrolls header and content to a position, one frame at a time.
     */
    class ScrollChecker implements Runnable {

        /**
         * The Scroller always runs from 0 to the distance. lastFlingY holds its previous value, so
         * each frame moves by the difference. Example: from 0 to 150, frames at 40, 95 and 150
         * give moves of 40, 55 and 55.
         */
        private int lastFlingY;
        private Scroller scroller;
        private boolean isRunning = false;
        private int to;

        ScrollChecker() {
            scroller = new Scroller(getContext());
        }

        @Override
        public void run() {
            boolean finish = !scroller.computeScrollOffset() || scroller.isFinished();
            int curY = scroller.getCurrY();
            int deltaY = curY - lastFlingY;
            if (!finish) {
                lastFlingY = curY;
                movePos(deltaY);
                ViewCompat.postOnAnimation(PtrFrameLayout.this, this);
            } else {
                // Lands exactly on the target, whatever the last frame gave.
                if (indicator.getCurrentPosY() != to) {
                    movePos(to - indicator.getCurrentPosY());
                }
                finish();
            }
        }

        private void finish() {
            // Resetting first means a scroll that onPtrScrollEnd starts through onRelease is not
            // removed by removeCallbacks.
            reset();
            onPtrScrollEnd();
        }

        private void reset() {
            isRunning = false;
            lastFlingY = 0;
            removeCallbacks(this);
        }

        void destroy() {
            reset();
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
        }

        void abortIfWorking() {
            if (isRunning) {
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                onPtrScrollEnd();
                reset();
            }
        }

        /**
         * Calling this again during a scroll restarts it from the current position. The removal
         * and the forced finish leave only one frame chain running.
         */
        void tryToScrollTo(int to, int duration) {
            if (indicator.isAlreadyHere(to)) {
                return;
            }
            this.to = to;
            int distance = to - indicator.getCurrentPosY();
            removeCallbacks(this);
            lastFlingY = 0;
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            scroller.startScroll(0, 0, 0, distance, duration);
            ViewCompat.postOnAnimation(PtrFrameLayout.this, this);
            isRunning = true;
        }
    }
}
