/*
 * Adapter for the drafts list, where each row shows a draft's title and content text.
 */
package com.ralnolor.home.forum.ui.view.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnolor.home.R;
import com.ralnolor.home.base.util.NullSafeStrings;
import com.ralnolor.home.forum.ui.view.entity.DraftItemEntity;
import com.ralnolor.home.ui.view.adapter.SwipeItemAdapter;

import java.util.List;

public class DraftAdapter extends SwipeItemAdapter<DraftItemEntity, BaseViewHolder> {

	public DraftAdapter(List<DraftItemEntity> data) {
		super(data);
		// Registers the draft layout under type 1. convert never checks the type, so every item is
		// bound as a draft.
		addItemType(1, R.layout.view_draft_item);
	}

	@Override
	protected void convert(BaseViewHolder helper, DraftItemEntity item) {
		convertItem(helper, item);
	}

	/**
	 * Kept separate from convert so a subclass can override the binding. Null titles or contents
	 * go through NullSafeStrings before display.
	 */
	protected void convertItem(BaseViewHolder helper, DraftItemEntity item) {
		helper.setText(R.id.tv_title, NullSafeStrings.toSafeString(item.getTitle()));
		helper.setText(R.id.tv_content, NullSafeStrings.toSafeString(item.getContent()));
	}
}
