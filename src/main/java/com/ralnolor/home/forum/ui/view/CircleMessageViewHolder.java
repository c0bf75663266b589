/*
 * Binds one circle-message row: the comment author's name, circular avatar and text, an optional
 * quoted comment with a coloured name prefix, the formatted time, and a bottom label saying whose
 * circle the message belongs to. The constructor looks up the child views once through bindViews,
 * so bindData, which runs on every bind or rebind, only sets content. Each branch of bindData
 * writes the name, avatar, content, quote, time and bottom views, so a recycled holder does not
 * keep the previous row's values in them.
 */
package com.ralnolor.home.forum.ui.view;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.util.DateUtil;
import com.ralnolor.home.base.util.NullSafeStrings;
import com.ralnolor.home.feed.ui.view.entity.CommentSingleEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleMessageItemEntity;
import com.ralnolor.home.support.image.ImageLoader;
import com.ralnolor.home.ui.view.DataBindable;

public class CircleMessageViewHolder extends BaseViewHolder implements DataBindable<CircleMessageItemEntity> {

	private ImageView	avatarView;
	private TextView	nameView;
	private TextView	timeView;
	private TextView	replyButton;
	private TextView	likeView;
	private TextView	contentView;
	private TextView	replyView;
	private TextView	bottomInfoView;
	/**
	 * The last entity passed to bindData, stored before any view is filled.
	 */
	private CircleMessageItemEntity entity;

	public CircleMessageViewHolder(View view) {
		super(view);
		bindViews();
	}

	/**
	 * Called once from the constructor, so the view fields are set before bindData can run.
	 */
	private void bindViews() {
		replyView = this.getView(R.id.tv_comment_reply);
		avatarView = this.getView(R.id.iv_pic);
		contentView = this.getView(R.id.tv_comment_content);
		bottomInfoView = this.getView(R.id.tv_info_bottom);
		likeView = this.getView(R.id.tv_like);
		replyButton = this.getView(R.id.tv_reply);
		timeView = this.getView(R.id.tv_info_right);
		nameView = this.getView(R.id.tv_name);
	}

	/**
	 * Fills the views in a fixed order: comment author and text, then the quote, then the time,
	 * then the bottom label, which depends on the logged-in user from UserManager.
	 */
	@Override
	public void bindData(CircleMessageItemEntity entity) {
		this.entity = entity;
		CommentSingleEntity comment = entity.getComment();
		if (comment != null) {
			UserEntity user = comment.getUser();
			if (user != null) {
				nameView.setText(comment.getUser().getNickname());
				String url = user.getPortrait();
				// The avatar is loaded with a circle crop, and the default head drawable is shown
				// while loading or when the url gives no image.
				ImageLoader.with(itemView).load(url).apply(RequestOptions.circleCropTransform()).apply(
						RequestOptions.placeholderOf(R.drawable.common_userhead)).into(avatarView);
			} else {
				// With no user, the name and avatar are blanked so a recycled row does not keep the
				// previous commenter's.
				nameView.setText("");
				ImageLoader.with(itemView).load("").apply(RequestOptions.placeholderOf(R.drawable.common_userhead)).into(avatarView);
			}
			contentView.setText(comment.getText());
		} else {
			// With no comment at all, the name and content are blanked and the avatar gets the
			// same empty-url placeholder load used for a comment without a user.
			nameView.setText("");
			ImageLoader.with(itemView).load("").apply(RequestOptions.placeholderOf(R.drawable.common_userhead)).into(avatarView);
			contentView.setText("");
		}

		CommentSingleEntity quote = entity.getQuote();
		// TextUtils.isEmpty treats null and "" alike, so a quote with no text hides the quote view
		// just as a missing quote does.
		if (quote != null && !TextUtils.isEmpty(quote.getText())) {
			replyView.setVisibility(View.VISIBLE);
			// A missing quote user is replaced by an empty UserEntity, so the uid comparison and
			// the nickname lookup below can still be called on it.
			UserEntity quoteUser = quote.getUser() != null ? quote.getUser() : new UserEntity();
			// If the quoted author's uid equals the logged-in user's uid, the localized
			// R.string.me replaces the nickname. For example, quoting yourself shows the "me"
			// string, while quoting "Bo" shows "Bo".
			setQuoteText(NullSafeStrings.isEqual(UserManager.getInstance().getUser().getUid(),
					quoteUser.getUid()) ? itemView.getResources().getString(R.string.me): quoteUser.getNickname(),quote.getText(),replyView);

		} else {
			replyView.setVisibility(View.GONE);
		}
		timeView.setText(DateUtil.formatDate(entity.getTimeInfo()));

		// Picks one of three labels: a fixed own-circle label when the entity's user is the
		// logged-in user, otherwise the owner's nickname followed by a circle suffix, or a fixed
		// fallback label when that nickname is empty.
		String bottomMsg = NullSafeStrings.isEqual(UserManager.getInstance().getUser().getUid(),
				entity.getUser().getUid()) ? "我的圈子" : (!TextUtils.isEmpty(entity.getUser().getNickname()) ? entity.getUser().getNickname() + "的圈子" : "查看圈子详情");
		bottomInfoView.setText(bottomMsg);
	}

	/**
	 * Builds "name:  text", with two spaces after the colon, and colours only the name part, from
	 * 0 to name.length(). For example, "Bo" and "hi" give "Bo:  hi" with characters 0 to 2 in the
	 * community colour. Null inputs go through NullSafeStrings first.
	 */
	private void setQuoteText(String qname, String qtext, TextView textView) {
		String name = NullSafeStrings.toSafeString(qname);
		String fullText = name + ":  " + NullSafeStrings.toSafeString(qtext);
		SpannableString spannableString = new SpannableString(fullText);
		spannableString.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(R.color.community_main_color)),
				0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannableString);
	}
}
