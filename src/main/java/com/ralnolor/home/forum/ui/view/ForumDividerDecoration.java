/*
 * Draws a one-line divider under each visible list row, choosing the drawable by the row's view
 * type, and reserves space for it. getItemOffsets leaves 1px below every row except those of type
 * 2. onDraw paints a divider under every attached child, using the normal drawable for type 0 and
 * the comment drawable for any other type. Both drawables are loaded once in the constructor from
 * the given context.
 */
package com.ralnolor.home.forum.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnolor.home.R;

/**
 * <p>Description: 列表分割线，类型0使用普通分割线，其它类型使用评论分割线</p>
 */

public class ForumDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable normalDivider;
    private Drawable commentDivider;

    public ForumDividerDecoration(Context context) {
        normalDivider = context.getResources().getDrawable(R.drawable.divider_line);
        commentDivider = context.getResources().getDrawable(R.drawable.divider_line_comments);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawDividers(c, parent);
    }

    public void drawDividers(Canvas c, RecyclerView parent) {
        // Only the rows currently attached to the RecyclerView are drawn, not every item in the
        // adapter.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int index = parent.getChildAdapterPosition(child);
            Drawable divider = this.normalDivider;
            if (parent.getAdapter().getItemViewType(index) != 0) {
                divider = this.commentDivider;
            }

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin;
            // The divider starts just below the child's bottom margin and spans the child's full
            // width, including its side margins.
            final int bottom = child.getBottom() + params.bottomMargin;
            final int top = bottom;

            // The height comes from the drawable's own intrinsic height, which can differ from the
            // 1px offset reserved in getItemOffsets.
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Type 2 rows get no bottom offset; every other type reserves 1px at the bottom.
        if (parent.getAdapter().getItemViewType(position) != 2) {
            outRect.set(0, 0, 0, 1);
        }
    }
}
