/*
 * Builds one side's swipe menu as a row of tappable cells from a SwipeMenu's items and reports
 * taps on them. createMenu fills the row and records the side; bindMenuItemClickListener and
 * bindViewHolder supply the listener, the owning SwipeMenuLayout and the row's holder, and onClick
 * reads all three together. A tap is reported only while the layout says the menu is open, with
 * the row's adapter position, the cell's index and the side.
 */
package com.ralnolor.home.support.swiperecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolor.home.ui.view.entity.ImageEntity;

import java.util.List;

/**
 * 一侧菜单的视图：按 SwipeMenu 的菜单项生成按钮，点击时把行位置交给监听
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    /**
     * Set through bindViewHolder; while it is null, taps report RecyclerView.NO_POSITION as the
     * row.
     */
    private RecyclerView.ViewHolder viewHolder;
    private SwipeMenuLayout swipeMenuLayout;
    private OnSwipeMenuItemClickListener itemClickListener;
    private int direction;

    public SwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * @param direction 1 for the left menu, -1 for the right one
     */
    public void createMenu(SwipeMenu swipeMenu, int direction) {
        // Clears the cells of any earlier call, so the menu can be rebuilt for a recycled row
        // without stacking duplicate cells.
        removeAllViews();
        this.direction = direction;
        List<SwipeMenuItem> items = swipeMenu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            LayoutParams params = new LayoutParams(item.getWidth(), item.getHeight());

            LinearLayout parent = new LinearLayout(getContext());
            // The cell's id is its index in the item list, and onClick reads it back as the menu
            // position: item 0 reports 0, item 2 reports 2.
            parent.setId(i);
            parent.setGravity(Gravity.CENTER);
            parent.setOrientation(VERTICAL);
            parent.setLayoutParams(params);
            if (item.getBackground() != null) {
                parent.setBackgroundDrawable(item.getBackground());
            }
            parent.setOnClickListener(this);
            addView(parent);

            ImageEntity icon = item.getIcon();
            if (icon != null && icon.getResId() != 0) {
                ImageView iconView = new ImageView(getContext());
                iconView.setImageResource(icon.getResId());
                // A size of 0 or less falls back to wrapping the drawable's own size.
                int w = icon.getW() > 0 ? icon.getW() : LayoutParams.WRAP_CONTENT;
                int h = icon.getH() > 0 ? icon.getH() : LayoutParams.WRAP_CONTENT;
                parent.addView(iconView, new LayoutParams(w, h));
            }

            if (!TextUtils.isEmpty(item.getTitle())) {
                TextView titleView = new TextView(getContext());
                titleView.setText(item.getTitle());
                titleView.setGravity(Gravity.CENTER);
                // The item's title size is taken in scaled pixels.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                titleView.setTextColor(item.getTitleColor());
                parent.addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public void bindMenuItemClickListener(OnSwipeMenuItemClickListener itemClickListener, SwipeMenuLayout swipeMenuLayout) {
        this.itemClickListener = itemClickListener;
        this.swipeMenuLayout = swipeMenuLayout;
    }

    /**
     * The holder of the row this menu belongs to; its adapter position goes to the listener.
     */
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while the menu is closed or half open, or before
        // bindMenuItemClickListener has run.
        if (itemClickListener != null && swipeMenuLayout != null && swipeMenuLayout.isMenuOpen()) {
            int adapterPosition = viewHolder == null ? RecyclerView.NO_POSITION : viewHolder.getAdapterPosition();
            int menuPosition = v.getId();
            itemClickListener.onSwipeMenuItemClick(new SwipeMenuBridge(), adapterPosition, menuPosition, direction);
        }
    }
}
