/*
 * Builds a vertical stack of hot-topic rows from a list of entities. Each call to setItems
 * rebuilds the whole stack: one HotTopicItemView per entity, each followed by a 12 dp colored
 * spacer view. The rows are created in code, not inflated from a layout.
 */
package com.ralnolor.home.feed.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnolor.home.R;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.feed.ui.view.entity.HotTopicItemEntity;

import java.util.List;

public class HotTopicHeaderView extends LinearLayout {
    public HotTopicHeaderView(Context context) {
        super(context);
        initView();
    }

    public HotTopicHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotTopicHeaderView(Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor runs this, so the rows stack vertically however the view is created.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setItems(List<HotTopicItemEntity> items) {
        // Clearing first means a second call replaces the rows instead of adding to them. A null
        // or empty list leaves the view with no children.
        removeAllViews();
        if (items == null
                || items.size() == 0) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            addItemView(items.get(i));
            // A spacer follows every item, including the last one, so three topics produce six
            // children.
            addDivider();
        }
    }

    private void addItemView(HotTopicItemEntity entity) {
        HotTopicItemView view = new HotTopicItemView(getContext());
        view.bind(entity);
        addView(view);
    }

    private void addDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.color07));
        // The spacer fills the width and is 12 dp tall, converted to pixels for the current
        // screen.
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                CommonUtil.dpToPx(getContext(), 12f));
        addView(view, lp);
    }
}
