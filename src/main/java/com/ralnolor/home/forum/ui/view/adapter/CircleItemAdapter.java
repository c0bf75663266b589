/*
 * Adapter for a list of circle cards with a single item type. Each row is bound by
 * CircleItemViewBinder, together with the adapter's own expandedMap and the row's data position,
 * so that per-position state lives in the adapter rather than in recycled holders.
 */
package com.ralnolor.home.forum.ui.view.adapter;

import android.util.SparseBooleanArray;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnolor.home.R;
import com.ralnolor.home.log.Logger;
import com.ralnolor.home.forum.ui.view.circle.CircleItemViewBinder;
import com.ralnolor.home.forum.ui.view.entity.CircleItem;
import com.ralnolor.home.forum.ui.view.entity.CircleItemEntity;
import com.ralnolor.home.ui.view.adapter.SwipeItemAdapter;

import java.util.List;

public class CircleItemAdapter extends SwipeItemAdapter<CircleItem, BaseViewHolder> {

	/**
	 * Created once per adapter and passed to every bindItem call, keyed by data position.
	 */
	private final SparseBooleanArray expandedMap = new SparseBooleanArray();

	public CircleItemAdapter(List<CircleItem> data) {
		super(data);
		addItemType(CircleItem.TYPE_CIRCLE_ITEM, R.layout.view_circle_item);
	}

	@Override
	protected void convert(BaseViewHolder helper, CircleItem item) {
		int pos = getDataPosition(helper);
		Logger.debug("pos:" + pos);
		switch (item.getItemType()) {
			case CircleItem.TYPE_CIRCLE_ITEM:
				// Items reporting TYPE_CIRCLE_ITEM must be CircleItemEntity instances, or this
				// cast throws ClassCastException.
				CircleItemViewBinder.bindItem(helper, (CircleItemEntity) item, expandedMap, pos);
				break;
		}
	}
}
