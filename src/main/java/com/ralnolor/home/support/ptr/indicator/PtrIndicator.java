/*
 * Tracks a pull-to-refresh gesture as integer header positions: the current position, the one
 * before it, the one at press time, and a refresh line equal to header height times a ratio. Touch
 * input arrives through onPressDown, onMove and onRelease, and onMove stores the finger's step
 * since the previous event, with the vertical part damped by the resistance. A new position comes
 * in through setCurrentPos, which moves the old current into lastPos. The query methods compare
 * those two positions with the start position and the refresh line, so each of them reflects only
 * the most recent setCurrentPos step.
 */
package com.ralnolor.home.support.ptr.indicator;

import android.graphics.PointF;

/**
 * 记录下拉位置、手势偏移和刷新线
 */
public class PtrIndicator {

    public static final int POS_START = 0;

    /**
     * Holds the position before the latest setCurrentPos, so the "just left", "just back" and
     * "crossed" checks see only the most recent step.
     */
    private int currentPos = POS_START;
    private int lastPos = POS_START;
    private int headerHeight;
    /**
     * Captured in onPressDown and compared by hasMovedAfterPressedDown.
     */
    private int pressedPos = POS_START;

    /**
     * The finger point of the previous event, so onMove measures each step from there rather than
     * from the press point.
     */
    private final PointF lastMove = new PointF();
    private float offsetX;
    private float offsetY;

    private float ratioOfHeaderHeightToRefresh = 1.2f;
    private float resistance = 1.7f;
    /**
     * Stays 0 until a header height or ratio is set; with the default ratio and a 100 px header it
     * becomes 120.
     */
    private int offsetToRefresh = 0;
    private boolean isUnderTouch = false;

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        ratioOfHeaderHeightToRefresh = ratio;
        // The cast truncates: an 85 px header gives 85 * 1.2 = 102, and a ratio of 1.25 gives
        // 106.25, stored as 106.
        offsetToRefresh = (int) (headerHeight * ratio);
    }

    public int getOffsetToRefresh() {
        return offsetToRefresh;
    }

    /**
     * While loading the header is kept at its own height.
     */
    public int getOffsetToKeepHeaderWhileLoading() {
        return headerHeight;
    }

    public void onPressDown(float x, float y) {
        isUnderTouch = true;
        pressedPos = currentPos;
        lastMove.set(x, y);
    }

    public void onMove(float x, float y) {
        float offsetX = x - lastMove.x;
        float offsetY = y - lastMove.y;
        // The pull is damped by the resistance, so the header follows the finger more slowly.
        this.offsetX = offsetX;
        // Example: a 34 px move down with resistance 1.7 gives offsetY 20. A resistance of 0 makes
        // this float division give an infinite or NaN offset.
        this.offsetY = offsetY / resistance;
        // Saved after the offsets are taken, so the next move yields only its own step.
        lastMove.set(x, y);
    }

    public void onRelease() {
        isUnderTouch = false;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public boolean isUnderTouch() {
        return isUnderTouch;
    }

    public int getLastPosY() {
        return lastPos;
    }

    public int getCurrentPosY() {
        return currentPos;
    }

    public final void setCurrentPos(int current) {
        lastPos = currentPos;
        currentPos = current;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
        // Recomputed here and in setRatioOfHeaderHeightToRefresh, so the two setters can be called
        // in either order.
        offsetToRefresh = (int) (ratioOfHeaderHeightToRefresh * headerHeight);
    }

    public boolean hasLeftStartPosition() {
        return currentPos > POS_START;
    }

    public boolean hasJustLeftStartPosition() {
        // True only on the single step that moves from 0 to above 0; the next step has a non-zero
        // lastPos.
        return lastPos == POS_START && hasLeftStartPosition();
    }

    public boolean hasJustBackToStartPosition() {
        // True only on the step that lands back on 0 from somewhere else.
        return lastPos != POS_START && isInStartPosition();
    }

    public boolean isOverOffsetToRefresh() {
        return currentPos >= getOffsetToRefresh();
    }

    public boolean hasMovedAfterPressedDown() {
        return currentPos != pressedPos;
    }

    public boolean isInStartPosition() {
        return currentPos == POS_START;
    }

    public boolean crossRefreshLineFromTopToBottom() {
        // With a refresh line of 120, a step from 110 to 125 is true; a step from 130 to 140, or
        // from 125 back to 110, is false.
        return lastPos < getOffsetToRefresh() && currentPos >= getOffsetToRefresh();
    }

    public boolean isOverOffsetToKeepHeaderWhileLoading() {
        // Strictly above the header height; sitting exactly at that height returns false.
        return currentPos > getOffsetToKeepHeaderWhileLoading();
    }

    public boolean isAlreadyHere(int to) {
        return currentPos == to;
    }

    public boolean willOverTop(int to) {
        // Checks only the sign of the target, not the current position.
        return to < POS_START;
    }
}
