/*
 * Binds one MessageLikeItemEntity into a row that reports likes. The row reuses comment-row view
 * ids, so the constructor hides the content view and the bottom layout once. bindData sets the
 * liker's name and avatar, a formatted like sentence with the item title coloured, and the time.
 */
package com.ralnolor.home.account.ui.view;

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
import com.ralnolor.home.account.ui.view.entity.MessageLikeItemEntity;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.util.DateUtil;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.support.image.ImageLoader;
import com.ralnolor.home.ui.view.DataBindable;

/**
 * 点赞信息
 */
public class MessageLikeViewHolder extends BaseViewHolder implements DataBindable<MessageLikeItemEntity> {

    private ImageView avatarView;
    private TextView likeInfoView;
    private TextView nameView;
    private TextView contentView;
    private TextView timeView;
    private View bottomLayout;

    public MessageLikeViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    private void initViews() {
        likeInfoView = getView(R.id.tv_comment_reply);
        avatarView = getView(R.id.iv_pic);
        contentView = getView(R.id.tv_comment_content);
        // Hidden once at creation; nothing in this class shows it again, so every row bound by
        // this holder keeps it gone.
        contentView.setVisibility(View.GONE);
        nameView = getView(R.id.tv_name);
        timeView = getView(R.id.tv_info_right);
        bottomLayout = getView(R.id.bottom_layout);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void bindData(MessageLikeItemEntity entity) {
        UserEntity userEntity = entity.getUser();
        if (userEntity != null) {
            nameView.setText(StringUtils.toSafeString(userEntity.getNickname()));
            ImageLoader.with(itemView).load(userEntity.getPortrait())
                    .apply(RequestOptions.circleCropTransform())
                    .apply(RequestOptions.placeholderOf(R.drawable.common_userhead))
                    .into(avatarView);
        } else {
            // Only the name is reset here; the avatar view keeps whatever image it last received.
            nameView.setText("");
        }

        String title = StringUtils.toSafeString(entity.getTitle());
        // The like_info format receives the safe title and the like count as a string.
        String content = String.format(itemView.getResources().getString(R.string.like_info), title, "" + entity.getLikeNum());
        SpannableString spannableString = new SpannableString(content);
        // The colour span is skipped for an empty title. indexOf finds the first occurrence, so if
        // the format's fixed text already contains the title string, that earlier match is the one
        // coloured.
        if (!TextUtils.isEmpty(title)) {
            int beginIndex = content.indexOf(title);
            spannableString.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(R.color.community_main_color)),
                    beginIndex, beginIndex+title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        likeInfoView.setText(spannableString);
        timeView.setText(DateUtil.formatDate(entity.getTimeInfo()));
    }
}
