/*
 * Fills a text-only feed row from a FeedItemEntity. It does the same title, sub-info and
 * read-state coloring as FeedItemBinder but has no picture. Both color branches set a value, so a
 * reused holder always gets the color for its current item.
 */
package com.ralnolor.home.feed.ui.view;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnolor.home.R;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.feed.util.FeedUtils;
import com.ralnolor.home.feed.ui.view.entity.FeedItemEntity;

public class FeedTextItemBinder {
    public static void bind(BaseViewHolder viewHolder, final FeedItemEntity entity) {
        TextView titleView = viewHolder.getView(R.id.tv_title);
        TextView commentView = viewHolder
                .getView(R.id.tv_comment);

        titleView.setText(StringUtils.toSafeString(entity.getTitle()));
        commentView.setText(entity.getSubInfo());
        // The aid is turned into a string for the read-state lookup, and the result picks color04
        // for read items or main_text_color for unread ones.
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
