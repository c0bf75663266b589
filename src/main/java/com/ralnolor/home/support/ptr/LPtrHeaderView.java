/*
 * The pull-to-refresh header, inflated into this FrameLayout, shows a title and a progress bar. As
 * a PtrUIHandler it changes the text and the bar as the frame reports reset, prepare, refresh
 * begin, refresh complete and each position change. It reacts only when it has been added with
 * addPtrUIHandler.
 */
package com.ralnolor.home.support.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.support.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新的头部：下拉刷新 / 释放立即刷新 / 正在刷新 / 刷新完成
 */
public class LPtrHeaderView extends FrameLayout implements PtrUIHandler {

    private TextView titleView;
    private ProgressBar progressBar;

    public LPtrHeaderView(Context context) {
        super(context);
        initViews();
    }

    public LPtrHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LPtrHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout to the header, and the returned view is
        // this FrameLayout itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_ptr_header, this);
        titleView = (TextView) view.findViewById(R.id.ptr_header_title);
        progressBar = (ProgressBar) view.findViewById(R.id.ptr_header_progress);
        resetView();
    }

    private void resetView() {
        // INVISIBLE keeps the bar's space in the layout, so the title does not shift when the bar
        // appears.
        progressBar.setVisibility(INVISIBLE);
        titleView.setText(R.string.ptr_pull_down);
    }

    /**
     * The text shown now, e.g. "正在刷新..." while refreshing.
     */
    public CharSequence getTitle() {
        return titleView.getText();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressBar.setVisibility(INVISIBLE);
        titleView.setText(R.string.ptr_pull_down);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(VISIBLE);
        titleView.setText(R.string.ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressBar.setVisibility(INVISIBLE);
        titleView.setText(R.string.ptr_refresh_complete);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Text changes only while a finger pulls before a refresh. Auto-scrolls and the loading
        // and complete phases leave the title alone.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        final int offsetToRefresh = ptrIndicator.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        // Crossing the refresh line switches between "pull" and "release" texts.
        if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
            titleView.setText(R.string.ptr_pull_down);
        } else if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh) {
            titleView.setText(R.string.ptr_release_to_refresh);
        }
    }
}
