/*
 * Shows a horizontal strip of forum section groups, each with a rounded-corner icon and a name,
 * and opens the matching section list when one is tapped. The constructor calls initView, which
 * inflates the layout and wires the RecyclerView, its spacing decoration and an inner adapter;
 * setData then hands a list to that adapter. A tap looks up the tapped entity by position and
 * routes to "/circle_list" with its gid and name as parameters. Both inner classes read the outer
 * view's context, so they only work as parts of an instance.
 */
package com.ralnolor.home.forum.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnolor.home.R;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.base.util.NullSafeStrings;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.forum.ui.view.entity.CircleGroupItemEntity;
import com.ralnolor.home.support.image.ImageLoader;
import com.ralnolor.home.ui.view.adapter.SwipeItemAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: 版块组控件</p>
 */

public class CircleGroupView extends FrameLayout {

    private RecyclerView recyclerView;
    private CircleGroupAdapter adapter;

    public CircleGroupView(@NonNull Context context) {
        // Delegates so that both constructors share initView, and the adapter exists before any
        // setData call.
        this(context, null);
    }

    public CircleGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public void setData(List<CircleGroupItemEntity> data) {
        // Replaces the whole list rather than appending to it; the adapter was created with null
        // data in initView.
        adapter.setNewData(data);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_circle_group, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new SpacingItemDecoration());
        adapter = new CircleGroupAdapter(null);
        // Load-more paging is turned off because the strip shows exactly the list given to
        // setData.
        adapter.setEnableLoadMore(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                CircleGroupItemEntity entity = (CircleGroupItemEntity) adapter.getItem(position);
                Map<String, String> params = new HashMap<>();
                // gid is turned into a string by concatenation, so a numeric id 42 becomes "42".
                params.put("gid", "" + entity.getGid());
                params.put("title", entity.getName());
                // The route path and params are combined into the URL that Router opens, e.g. gid
                // 42 and name "Photo" are sent as gid=42 and title=Photo.
                Router.openUrl(getContext(), Router.buildUrlWithParams("/circle_list", params));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private class CircleGroupAdapter extends SwipeItemAdapter {

        public CircleGroupAdapter(List<CircleGroupItemEntity> data) {
            super(data);
            // Every item uses view type 0, so one layout serves all entries.
            addItemType(0, R.layout.view_circle_group_item);
        }

        protected void bindItem(BaseViewHolder holder, CircleGroupItemEntity item) {
            ImageView imageView = holder.getView(R.id.iv_image);
            ImageLoader.with(imageView)
                    .load(item.getIcon())
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(CommonUtil.dpToPx(CircleGroupView.this.getContext(), 5.0F), 0)))
                    .into(imageView);

            TextView info = holder.getView(R.id.tv_info);
            // A null name shows as empty text instead of being passed straight to setText.
            info.setText(NullSafeStrings.nullToEmpty(item.getName()));
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            // The adapter is untyped, so items are cast here; a list holding any other type fails
            // with ClassCastException.
            bindItem(holder, (CircleGroupItemEntity) item);
        }
    }

    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The adapter position decides whether this item is first or last.
            int position = parent.getChildAdapterPosition(view);
            int top = CommonUtil.dpToPx(getContext(), 15.0F);
            int bottom = CommonUtil.dpToPx(getContext(), 15.0F);
            // The first item gets a 12dp left inset and every later item 10dp, which becomes the
            // gap between neighbours.
            int left = position == 0 ? CommonUtil.dpToPx(getContext(), 12.0F) : CommonUtil.dpToPx(getContext(), 10.0F);
            // Only the last item gets a right inset of 12dp; with three items the left insets run
            // 12, 10, 10 and the right insets 0, 0, 12, so both ends of the strip are padded
            // equally.
            int right = (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) ? CommonUtil.dpToPx(getContext(), 12.0F) : 0;
            outRect.set(left, top, right, bottom);
        }
    }
}
