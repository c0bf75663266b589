/*
 * Binds one CommentEntity into a comment row. The constructor looks up the child views once, and
 * each bindData call then overwrites every text and image from the entity. The author name, avatar
 * and body come from the entity's inner comment. The like icon and count come from the liked flag
 * and like number. The quote line prefixes the quoted text with the "me" string resource and
 * colours that prefix.
 */
package com.ralnolor.home.account.ui.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnolor.home.R;
import com.ralnolor.home.account.ui.view.entity.CommentEntity;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.util.DateUtil;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.feed.ui.view.entity.CommentSingleEntity;
import com.ralnolor.home.support.image.ImageLoader;
import com.ralnolor.home.ui.view.DataBindable;

/**
 * 评论view holder
 */
public class CommentViewHolder extends BaseViewHolder implements DataBindable<CommentEntity> {

    /**
     * Filled once by initViews from the constructor, so bindData can write to them without
     * searching the view tree on each bind.
     */
    private ImageView avatarView;
    private TextView nameView;
    private TextView contentView;
    private TextView timeView;
    private TextView likeView;
    private TextView replyView;
    private TextView quoteView;
    private TextView infoBottomView;

    /**
     * Holds the entity most recently passed to bindData; each bind replaces it.
     */
    private CommentEntity entity;

    public CommentViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    private void initViews() {
        quoteView = getView(R.id.tv_comment_reply);
        avatarView = getView(R.id.iv_pic);
        contentView = getView(R.id.tv_comment_content);
        infoBottomView = getView(R.id.tv_info_bottom);
        likeView = getView(R.id.tv_like);
        replyView = getView(R.id.tv_reply);
        timeView = getView(R.id.tv_info_right);
        nameView = getView(R.id.tv_name);
    }


    /**
     * A liked row gets the solid heart and stops taking clicks, so it cannot be liked again from
     * this view; otherwise it gets the outline heart and becomes clickable again. The count is
     * passed to the like_nums format as a string, e.g. 12 becomes "12".
     */
    private void updateLikeState(boolean liked, int number) {
        if (liked) {
            likeView.setCompoundDrawablesWithIntrinsicBounds(itemView.getResources().getDrawable(R.drawable.icon_like_heart_red_solid), null, null, null);
            likeView.setClickable(false);
        } else {
            likeView.setCompoundDrawablesWithIntrinsicBounds(itemView.getResources().getDrawable(R.drawable.icon_like_heart_red), null, null, null);
            likeView.setClickable(true);
        }

        likeView.setText(String.format(itemView.getResources().getString(R.string.like_nums), "" + number));
    }


    @Override
    public void bindData(CommentEntity entity) {
        this.entity = entity;

        CommentSingleEntity commentSingleEntity = entity.getComment();
        // When the comment or its user is missing, the name is cleared and an empty source is
        // loaded so the placeholder head shows. Recycled rows would otherwise keep the previous
        // item's name and avatar.
        if (commentSingleEntity != null) {
            UserEntity userEntity = commentSingleEntity.getUser();
            if (userEntity != null) {
                nameView.setText(commentSingleEntity.getUser().getNickname());
                ImageLoader.with(itemView).load(userEntity.getPortrait())
                        .apply(RequestOptions.circleCropTransform())
                        .apply(RequestOptions.placeholderOf(R.drawable.common_userhead))
                        .into(avatarView);
            } else {
                nameView.setText("");
                ImageLoader.with(itemView).load("").apply(RequestOptions.placeholderOf(R.drawable.common_userhead)).into(avatarView);
            }
            contentView.setText(commentSingleEntity.getText());
        } else {
            nameView.setText("");
            ImageLoader.with(itemView).load("").apply(RequestOptions.placeholderOf(R.drawable.common_userhead)).into(avatarView);
            contentView.setText("");
        }

        // The liked flag is an int and only 1 counts as liked; 0 or any other value shows the
        // unliked state.
        updateLikeState(entity.getLiked() == 1, entity.getLike());

        CommentSingleEntity quote = entity.getQuote();
        if (quote != null) {
            setQuoteText(itemView.getResources().getString(R.string.me), quote.getText(), quoteView);
        } else {
            quoteView.setText("");
        }
        timeView.setText(DateUtil.formatDate(entity.getTimeInfo()));
        infoBottomView.setText(StringUtils.toSafeString(entity.getTitle()));

    }

    /**
     * Builds "name:  content" and colours only the first name.length() characters; the span end is
     * exclusive. For example, a two-character name colours indices 0 and 1, leaving the colon, the
     * spaces and the content in the default colour.
     */
    private void setQuoteText(String name, String quoteContent, TextView textView) {
        String content = name + ":  " + quoteContent;
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(R.color.community_main_color)),
                0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }


}
