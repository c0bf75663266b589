/*
 * Reserves a gap under every RecyclerView row and draws the divider drawable into it, across the
 * list's width inside its horizontal padding.
 */
package com.ralnolor.home.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：在每一行下面画给定的drawable，高度取drawable的高度
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerDecoration(Context context, int drawableRes) {
        divider = context.getResources().getDrawable(drawableRes);
    }

    private int dividerHeight() {
        int height = divider.getIntrinsicHeight();
        // A shape or colour without a size still takes one pixel.
        return height > 0 ? height : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Follows the row's bottom margin and translation so the divider moves with animated
            // rows: bottom 200, margin 4 and translationY 10.4 put the top at 214.
            final int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + dividerHeight());
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row, the last one included, gets the same gap below it, so the bounds set in
        // onDraw fall in space no row covers.
        outRect.set(0, 0, 0, dividerHeight());
    }
}
