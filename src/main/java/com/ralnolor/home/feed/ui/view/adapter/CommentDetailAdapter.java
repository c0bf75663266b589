/*
 * Lists a feed's detail content and its comments as one ListView of mixed row types. Each entity
 * reports a string view type. getItemViewType maps that string to one of eight integer types, and
 * getView builds the matching row. Only comment rows reuse convertView. Every other type is
 * inflated or built new on each call. setCommentCallback must run before comment rows are created,
 * because the callback is given to a CommentItemView only when that row is first made. setMode
 * changes the text-size mode that content rows use and then refreshes the list.
 */
package com.ralnolor.home.feed.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.account.ui.view.CommentItemView;
import com.ralnolor.home.account.ui.view.entity.CommentEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.feed.ui.view.FeedDetailContentDownView;
import com.ralnolor.home.feed.ui.view.FeedDetailContentItemView;
import com.ralnolor.home.feed.ui.view.FeedDetailContentUpView;
import com.ralnolor.home.feed.ui.view.entity.FeedDetailContentBottomEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedDetailContentTopEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedDetailEntity;
import com.ralnolor.home.ui.view.adapter.BaseListAdapter;
import com.ralnolor.home.ui.view.entity.IAdapterViewEntity;

public class CommentDetailAdapter extends BaseListAdapter {
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_COMMENT_TITLE = 1;
    private static final int TYPE_ALL_COMMENT_TITLE = 2;
    private static final int TYPE_DIVIDER = 3;
    private static final int TYPE_CONTENT_TOP = 4;
    private static final int TYPE_CONTENT_BOTTOM = 5;
    private static final int TYPE_CONTENT = 6;
    private static final int TYPE_NO_COMMENT = 7;
    /**
     * ListView needs every value from getItemViewType to fall between 0 and this count minus one,
     * and the types here run from 0 to 7.
     */
    private static final int VIEW_TYPE_COUNT = 8;

    private BaseCallback<CommentEntity> commentCallback;
    /**
     * Passed to every content row as its text-size setting. It is changed only through setMode.
     */
    private int mode;

    public CommentDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        IAdapterViewEntity entity = getItem(position);
        // The view type strings are matched exactly. Any string not listed, including null, is
        // treated as a comment, so such an entity must be a CommentEntity.
        if ("0".equals(entity.getViewType())) {
            return TYPE_COMMENT;
        } else if ("1".equals(entity.getViewType())) {
            return TYPE_COMMENT_TITLE;
        } else if ("2".equals(entity.getViewType())) {
            return TYPE_ALL_COMMENT_TITLE;
        } else if ("3".equals(entity.getViewType())) {
            return TYPE_DIVIDER;
        } else if ("FeedDetailContentBottomEntity".equals(entity.getViewType())) {
            return TYPE_CONTENT_BOTTOM;
        } else if ("FeedDetailContentTopEntity".equals(entity.getViewType())) {
            return TYPE_CONTENT_TOP;
        } else if ("Content".equals(entity.getViewType())) {
            return TYPE_CONTENT;
        } else if ("4".equals(entity.getViewType())) {
            return TYPE_NO_COMMENT;
        }

        return TYPE_COMMENT;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IAdapterViewEntity entity = items.get(position);
        int viewType = getItemViewType(position);
        if (viewType == TYPE_COMMENT) {
            CommentItemView commentItemView;
            // A convertView of some other class, which should not happen with the declared types,
            // is replaced with a new comment row instead of being cast.
            if (convertView == null || !(convertView instanceof CommentItemView)) {
                commentItemView = new CommentItemView(context);
                convertView = commentItemView;
                // The callback is attached only when the row is created. A reused row keeps the
                // callback it was given then, so a later setCommentCallback reaches only rows made
                // afterward.
                commentItemView.setCommentCallback(commentCallback);
            } else {
                commentItemView = (CommentItemView) convertView;
            }
            // The cast relies on the type mapping: any entity typed "0" or with an unknown type
            // must be a CommentEntity.
            commentItemView.bindData((CommentEntity) entity);
        } else if (viewType == TYPE_COMMENT_TITLE) {
            convertView = createCommentTitleView();
        } else if (viewType == TYPE_DIVIDER) {
            convertView = createDividerView();
        } else if (viewType == TYPE_ALL_COMMENT_TITLE) {
            // The section header for all comments reuses CommentEntity to carry its title text and
            // icon color.
            convertView = createAllCommentTitleView((CommentEntity) entity);
        } else if (viewType == TYPE_CONTENT_BOTTOM) {
            FeedDetailContentDownView downView = new FeedDetailContentDownView(context);
            convertView = downView;
            downView.bindData((FeedDetailContentBottomEntity) entity);
        } else if (viewType == TYPE_CONTENT_TOP) {
            FeedDetailContentUpView upView = new FeedDetailContentUpView(context);
            convertView = upView;
            upView.bindData((FeedDetailContentTopEntity) entity);
        } else if (viewType == TYPE_CONTENT) {
            FeedDetailContentItemView itemView = new FeedDetailContentItemView(context);
            convertView = itemView;
            // Content rows are rebuilt on every call, so a new mode from setMode shows as soon as
            // the list redraws.
            itemView.bindDataWithTextSize((FeedDetailEntity.Content) entity, mode);
        } else if (viewType == TYPE_NO_COMMENT) {
            convertView = createNoCommentView();
        }

        return convertView;
    }

    private View createDividerView() {
        LinearLayout dividerView = new LinearLayout(context);
        // AbsListView.LayoutParams is used because this view becomes a ListView row. It gives a
        // full-width strip 8 dp tall.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                CommonUtil.dpToPx(context, 8.0F));
        dividerView.setBackgroundColor(0xFFF3F3F5);
        dividerView.setLayoutParams(lp);

        return dividerView;
    }

    private View createCommentTitleView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, so the ListView adds its own layout params when
        // it attaches the row.
        return layoutInflater.inflate(R.layout.view_comment_title, null);
    }

    private View createAllCommentTitleView(CommentEntity entity) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View contentView = layoutInflater.inflate(R.layout.view_all_comment_title, null);
        ((TextView) contentView.findViewById(R.id.tv_title)).setText(entity.getTitle());
        // The icon's background is set from the entity's color value rather than from a drawable.
        contentView.findViewById(R.id.iv_icon).setBackgroundColor(entity.getIconColor());

        return contentView;
    }

    private View createNoCommentView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return layoutInflater.inflate(R.layout.view_no_comment, null);
    }

    public void setCommentCallback(BaseCallback<CommentEntity> commentCallback) {
        this.commentCallback = commentCallback;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Refreshing makes getView run again, so content rows are rebuilt with the new mode.
        notifyDataSetChanged();
    }
}
