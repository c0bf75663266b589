/*
 * Adapter for the list of the user's own posts, where each row shows the title, posted time, reply
 * count and like count as text.
 */
package com.ralnolor.home.forum.ui.view.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnolor.home.R;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.util.DateUtil;
import com.ralnolor.home.base.util.NullSafeStrings;
import com.ralnolor.home.forum.ui.view.entity.PostItemEntity;
import com.ralnolor.home.ui.view.adapter.SwipeItemAdapter;

import java.util.List;

public class MyPostAdapter extends SwipeItemAdapter<PostItemEntity, BaseViewHolder> {

	/**
	 * The only registered item type. Rows whose items report any other type fall to the default
	 * case and are not filled.
	 */
	public static final int TYPE_POST = 0;

	public MyPostAdapter(List<PostItemEntity> data) {
		super(data);
		addItemType(TYPE_POST, R.layout.view_my_post_item);
	}

	@Override
	protected void convert(BaseViewHolder helper, PostItemEntity item) {
		convertItem(helper, item);
	}

	protected void convertItem(BaseViewHolder helper, PostItemEntity item) {
		// Switches on the item's own type, so the item's type must be TYPE_POST for the row to be
		// filled.
		switch (item.getItemType()) {
			case TYPE_POST:
				helper.setText(R.id.tv_title, NullSafeStrings.toSafeString(item.getTitle()));
				// time info is in seconds
				helper.setText(R.id.tv_time, NullSafeStrings.toSafeString(DateUtil.formatMinute(1000L * CommonUtil.parseLongSafe(item.getTimeInfo()))));
				helper.setText(R.id.tv_reply, NullSafeStrings.toSafeString(item.getCommentInfo()));
				helper.setText(R.id.tv_like, NullSafeStrings.toSafeString(item.getLikeInfo()));
				break;
			default:
				break;
		}
	}
}
