/*
 * Fills one row of a circle comment list from a CircleCommentEntity. It binds the author's
 * nickname and round-cropped portrait, the comment text, the formatted time, and an optional
 * quoted reply line. bindComment reads the entity and hands the quote line to setQuoteText, which
 * tints the quoted author's name. All views come from the holder, so each one has to be set or
 * cleared on every bind; otherwise a recycled row keeps its old content.
 */
package com.ralnolor.home.forum.ui.view.circle;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnolor.home.R;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.util.DateUtil;
import com.ralnolor.home.base.util.NullSafeStrings;
import com.ralnolor.home.forum.ui.view.entity.CircleCommentEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleCommentSingleEntity;
import com.ralnolor.home.support.image.ImageLoader;

public class CircleCommentViewBinder {

    /**
     * Name and portrait are written only when the comment has a user. With a comment but no user,
     * those two views keep whatever the holder last showed, while the text and time are still
     * rewritten.
     */
    public static void bindComment(BaseViewHolder holder, CircleCommentEntity commentEntity) {
        TextView tvContent = holder.getView(R.id.tv_comment_content);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvInfo = holder.getView(R.id.tv_info_bottom);
        TextView tvQuote = holder.getView(R.id.tv_comment_reply);

        ImageView icon = holder.getView(R.id.iv_pic);

        CircleCommentSingleEntity singleEntity = commentEntity.getComment();
        if (singleEntity != null) {
            UserEntity user = singleEntity.getUser();
            if (user != null) {
                tvName.setText(NullSafeStrings.toSafeString(user.getNickname()));
                ImageLoader.with(LApplication.instance)
                           .load(user.getPortrait())
                           .apply(RequestOptions.circleCropTransform())
                           .apply(RequestOptions.placeholderOf(R.drawable.common_userhead))
                           .into(icon);
            }
            // The text goes through toSafeString, so a null body does not leave stale text behind.
            tvContent.setText(NullSafeStrings.toSafeString(singleEntity.getText()));

        } else {
            // With no comment body the name and text are cleared. An empty URL is loaded with the
            // same crop and placeholder, so the image view is rebound rather than keeping a
            // recycled row's portrait.
            tvName.setText("");
            ImageLoader.with(LApplication.instance)
                       .load("")
                       .apply(RequestOptions.circleCropTransform())
                       .apply(RequestOptions.placeholderOf(R.drawable.common_userhead))
                       .into(icon);
            tvContent.setText("");
        }
        // The time is set outside the null check, so it is written on every bind.
        tvInfo.setText(DateUtil.formatDate(commentEntity.getTimeInfo()));

        CircleCommentSingleEntity quote = commentEntity.getQuote();
        // The quote line is shown only for a quote with non-empty text. A quote with blank text
        // hides the line just like a missing quote does.
        if (quote != null && !TextUtils.isEmpty(quote.getText())) {
            tvQuote.setVisibility(View.VISIBLE);
            setQuoteText(quote.getUser().getNickname(), quote.getText(), tvQuote);
        } else {
            tvQuote.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "name:  text" and colors the first name.length() characters. For example, nickname
     * "Ann" and text "ok" give "Ann:  ok" with the span over 0..3. A null nickname becomes the
     * safe string before the length is taken, so the span always matches the prefix actually
     * written.
     */
    private static void setQuoteText(String nickname, String text, TextView view) {
        String name = NullSafeStrings.toSafeString(nickname);
        String replyInfo = name + ":  " + text;
        SpannableString spannableString = new SpannableString(replyInfo);
        ForegroundColorSpan nameSpan = new ForegroundColorSpan(LApplication.instance.getResources()
                                                                                     .getColor(R.color.community_main_color));
        spannableString.setSpan(nameSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }
}
