/*
 * Renders a forum thread's detail as one flat list: head info, text paragraphs, pictures, a
 * coloured title, a share bar, an entrance, placeholders and replies, each type with its own
 * layout. convertItem switches on the holder's view type and casts the item to the entity class
 * for that type. It hands head, picture, share and entrance rows to ForumViewBinder and fills
 * text, title and reply rows itself. The type parameter lets callers pass a list typed as a
 * narrower ThreadDetailItemEntity subclass.
 */
package com.ralnolor.home.forum.ui.view.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnolor.home.R;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.base.util.NullSafeStrings;
import com.ralnolor.home.util.DateUtil;
import com.ralnolor.home.forum.ui.view.circle.ForumViewBinder;
import com.ralnolor.home.forum.ui.view.entity.ForumPostDetailEntity;
import com.ralnolor.home.forum.ui.view.entity.ForumPostDetailTitleEntity;
import com.ralnolor.home.forum.ui.view.entity.ReplyEntity;
import com.ralnolor.home.forum.ui.view.entity.ReplySingleEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadDetailBottomEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadDetailItemEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadGroupEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadSummaryEntity;
import com.ralnolor.home.ui.view.adapter.SwipeItemAdapter;

import java.util.List;

public class ForumPostDetailAdapter<T extends ThreadDetailItemEntity> extends SwipeItemAdapter<T, BaseViewHolder> {

    private BaseCallback<ReplyEntity> replyCallback;

    public ForumPostDetailAdapter(List<T> data) {
        super(data);
        addItemType(ThreadDetailItemEntity.ITEM_TYPE_HEAD_INFO, R.layout.view_forum_post_head_info);
        addItemType(ThreadDetailItemEntity.ITEM_TYPE_CONTENT_TXT, R.layout.view_forum_detail_content_txt);
        addItemType(ThreadDetailItemEntity.ITEM_TYPE_CONTENT_PIC, R.layout.view_forum_detail_content_image);
        addItemType(ThreadDetailItemEntity.ITEM_TYPE_BOTTOM, R.layout.view_forum_detail_content_down);
        addItemType(ThreadDetailItemEntity.ITEM_TYPE_ENTRANCE, R.layout.view_forum_detail_entrance);
        addItemType(ThreadDetailItemEntity.ITEM_TYPE_PLACEHOLDER, R.layout.view_forum_detail_placeholder);
        addItemType(ThreadDetailItemEntity.ITEM_TYPE_TITLE, R.layout.view_forum_detail_title);
        addItemType(ThreadDetailItemEntity.ITEM_TYPE_REPLY_ITEM, R.layout.view_forum_detail_reply_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        convertItem(helper, item);
    }

    protected void convertItem(BaseViewHolder helper, T item) {
        // The switch uses the view type the adapter resolved for this row, not the item's own
        // getter. Each cast must match the entity class behind that type, or it throws
        // ClassCastException.
        switch (helper.getItemViewType()) {
            case ThreadDetailItemEntity.ITEM_TYPE_HEAD_INFO:
                ForumViewBinder.bindThreadItem(helper, (ThreadSummaryEntity) item);
                break;
            case ThreadDetailItemEntity.ITEM_TYPE_CONTENT_TXT:
                ForumPostDetailEntity forumPostDetailEntity = (ForumPostDetailEntity) item;
                // Html.fromHtml turns markup in the text into styled spans. A null text is first
                // made safe by NullSafeStrings.
                helper.setText(R.id.tv_title, Html.fromHtml(NullSafeStrings.toSafeString(forumPostDetailEntity.getTxt())));
                break;
            case ThreadDetailItemEntity.ITEM_TYPE_CONTENT_PIC:
                ForumPostDetailEntity entity = (ForumPostDetailEntity) item;
                ForumViewBinder.bindPostDetail(helper, entity);
                break;
            case ThreadDetailItemEntity.ITEM_TYPE_TITLE:
                ForumPostDetailTitleEntity titleEntity = (ForumPostDetailTitleEntity) item;
                helper.setText(R.id.tv_name, NullSafeStrings.toSafeString(titleEntity.getTitle()));
                View postBg = helper.getView(R.id.iv_icon);
                // The title row's icon view shows no image, only the entity's colour as its
                // background.
                postBg.setBackgroundColor(titleEntity.getColor());
                break;
            case ThreadDetailItemEntity.ITEM_TYPE_BOTTOM:
                ThreadDetailBottomEntity threadDetailBottomEntity = (ThreadDetailBottomEntity) item;
                // The share bar is bound from the summary entity wrapped inside the bottom item,
                // not from the bottom item itself.
                ForumViewBinder.bindShare(helper, threadDetailBottomEntity.getSummaryEntity());
                break;
            case ThreadDetailItemEntity.ITEM_TYPE_REPLY_ITEM:
                ReplyEntity replyEntity = (ReplyEntity) item;
                ReplySingleEntity comment = replyEntity.getComment();
                // A missing comment or user gives null, which NullSafeStrings makes displayable
                // instead of throwing.
                UserEntity user = comment == null ? null : comment.getUser();
                helper.setText(R.id.tv_name, NullSafeStrings.toSafeString(user == null ? null : user.getNickname()));
                helper.setText(R.id.tv_comment_content, NullSafeStrings.toSafeString(comment == null ? null : comment.getText()));
                helper.setText(R.id.tv_info_bottom, DateUtil.formatDate(replyEntity.getTimeInfo()));
                // The quoted reply is shown as "name:  text" only when it has text.
                ReplySingleEntity quote = replyEntity.getQuote();
                View quoteView = helper.getView(R.id.tv_comment_reply);
                if (quote != null && !TextUtils.isEmpty(quote.getText())) {
                    quoteView.setVisibility(View.VISIBLE);
                    // Only the quote's user nickname needs the null guard here, because the quote
                    // text was already checked as non-empty. For example, a quote from a null user
                    // with text "ok" still shows the separator before "ok".
                    helper.setText(R.id.tv_comment_reply, NullSafeStrings.toSafeString(quote.getUser() == null ? null
                            : quote.getUser().getNickname()) + ":  " + quote.getText());
                } else {
                    quoteView.setVisibility(View.GONE);
                }
                // Replying to this reply is handled by the fragment's child click listener.
                helper.addOnClickListener(R.id.tv_reply);
                break;
            case ThreadDetailItemEntity.ITEM_TYPE_ENTRANCE:
                ForumViewBinder.bindEntrance(helper, (ThreadGroupEntity) item);
                break;
            // Placeholder rows, and any type without a case, show only their layout.
            default:
                break;
        }
    }

    public void setReplyCallback(BaseCallback<ReplyEntity> callback) {
        this.replyCallback = callback;
    }
}
