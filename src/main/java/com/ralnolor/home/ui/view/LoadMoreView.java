package com.ralnolor.home.ui.view;

/**
 * 同 {@link LLoadMoreView}
 */
public class LoadMoreView extends LLoadMoreView {
}
