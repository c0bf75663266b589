/*
 * Adapter for a circle detail list that mixes a header card, a comments-title row and comment
 * rows, each registered with its own layout by item type. convert dispatches on the item's type to
 * the shared static binders in CircleCommentViewBinder and CircleItemViewBinder. The adapter owns
 * one expandedMap for its whole lifetime and passes it to the header binder with the row's data
 * position, so any state the binder stores there outlives a single view holder.
 */
package com.ralnolor.home.forum.ui.view.adapter;

import android.util.SparseBooleanArray;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralnolor.home.R;
import com.ralnolor.home.log.Logger;
import com.ralnolor.home.forum.ui.view.circle.CircleCommentViewBinder;
import com.ralnolor.home.forum.ui.view.circle.CircleItemViewBinder;
import com.ralnolor.home.forum.ui.view.entity.CircleCommentEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleItem;
import com.ralnolor.home.forum.ui.view.entity.CircleItemEntity;
import com.ralnolor.home.ui.view.adapter.SwipeItemAdapter;

import java.util.List;

public class CircleDetailAdapter extends SwipeItemAdapter<MultiItemEntity, BaseViewHolder> {

	/**
	 * Shared per-position boolean state handed to CircleItemViewBinder; it is created once per
	 * adapter and never replaced.
	 */
	private final SparseBooleanArray expandedMap = new SparseBooleanArray();

	public CircleDetailAdapter(List<MultiItemEntity> data) {
		super(data);
		addItemType(CircleItem.TYPE_CIRCLE_COMMENT_ITEM, R.layout.view_community_comment_item);
		addItemType(CircleItem.TYPE_CIRCLE_ITEM, R.layout.view_circle_detail_header);
		addItemType(CircleItem.TYPE_CIRCLE_COMMENT_TITLE, R.layout.view_circle_detail_title);
	}

	@Override
	protected void convert(BaseViewHolder helper, MultiItemEntity item) {
		// The position in the data list as computed by SwipeItemAdapter, and it is the key passed
		// along with expandedMap.
		int pos = getDataPosition(helper);
		Logger.debug("pos:" + pos);
		// The comment-title type has no case here, so that row shows only its layout.
		switch (item.getItemType()) {
			case CircleItem.TYPE_CIRCLE_COMMENT_ITEM:
				// Registers the reply button, so taps reach the adapter's child-click listener
				// instead of being handled here.
				helper.addOnClickListener(R.id.tv_reply);
				CircleCommentViewBinder.bindComment(helper, (CircleCommentEntity) item);
				break;
			case CircleItem.TYPE_CIRCLE_ITEM:
				// Uses the bindItem overload that takes an extra true argument, unlike
				// CircleItemAdapter, which calls it without one.
				CircleItemViewBinder.bindItem(helper, (CircleItemEntity) item, true, expandedMap, pos);
				break;
		}
	}
}
