/*
 * Fills one feed row that has a picture from a FeedItemEntity. It sets the title, shows at most
 * one thumbnail and the sub-info line, and picks the title color from the item's stored read
 * state. Every call sets both the text and the color, so a recycled holder never keeps values from
 * the item it showed before.
 */
package com.ralnolor.home.feed.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnolor.home.R;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.feed.util.FeedUtils;
import com.ralnolor.home.feed.ui.view.entity.FeedItemEntity;
import com.ralnolor.home.support.image.ImageLoader;

public class FeedItemBinder {
    public static void bind(BaseViewHolder viewHolder, final FeedItemEntity entity) {
        ImageView picView = viewHolder.getView(R.id.iv_pic);
        TextView titleView = viewHolder.getView(R.id.tv_title);
        TextView commentView = viewHolder
                .getView(R.id.tv_comment);

        titleView.setText(StringUtils.toSafeString(entity.getTitle()));

        // Only the first URL is loaded. A null or empty list falls through to the else branch, so
        // the row never shows a picture left over from its previous item.
        if (entity.getImgUrls() != null && entity.getImgUrls().size() > 0) {
            ImageLoader.with(viewHolder.itemView)
                    .load(entity.getImgUrls().get(0))
                    .apply(RequestOptions.overrideOf(CommonUtil.dpToPx(picView.getContext(), 101.0F),
                            CommonUtil.dpToPx(picView.getContext(), 83.0F)))
                    .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .into(picView);
        } else {
            ImageLoader.with(viewHolder.itemView).load("").into(picView);
        }

        commentView.setText(entity.getSubInfo());
        // The read lookup takes the aid as a string, so an aid of 42 is checked as "42". Read
        // items get color04 and unread items get main_text_color.
        if (FeedUtils.isFeedRead(viewHolder.itemView.getContext(),
                entity.getAid() + "")) {
            titleView.setTextColor(viewHolder.itemView.getResources().getColor(
                    R.color.color04));
        } else {
            titleView.setTextColor(viewHolder.itemView.getResources().getColor(
                    R.color.main_text_color));
        }
    }
}
