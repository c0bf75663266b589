/*
 * Static binders for forum list and detail rows: a group entrance link, a thread's share and like
 * bar, the post body with a width-fitted image, and a thread summary row. bindShare shows the
 * initial like state through setLikeState and wires the like button to ThreadLikeRequest. On a
 * successful response it updates the entity in place and redraws through setLikeState again.
 * bindPostDetail and bindThreadItem hide or clear views when their data is missing, because
 * holders are reused.
 */
package com.ralnolor.home.forum.ui.view.circle;

import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.activity.LoginActivity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.util.DateUtil;
import com.ralnolor.home.base.util.NullSafeStrings;
import com.ralnolor.home.forum.api.ThreadLikeRequest;
import com.ralnolor.home.forum.ui.view.entity.ForumPostDetailEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadGroupEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadLikeResponseEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadSummaryEntity;
import com.ralnolor.home.share.ShareContent;
import com.ralnolor.home.support.image.ImageLoader;
import com.ralnolor.home.ui.view.ShareView;
import com.ralnolor.home.ui.view.entity.ImageEntity;

public class ForumViewBinder {

    /**
     * The template is formatted with the group name. The color span runs from the first occurrence
     * of the name to the end of the text, so any template text after the name is colored too. The
     * tap itself goes to the adapter's child-click handling.
     */
    public static void bindEntrance(BaseViewHolder holder, ThreadGroupEntity groupEntity) {
        String name = groupEntity.getName();
        String template = holder.itemView.getContext()
                                         .getString(R.string.see_more_posts);
        String text = String.format(template, name);
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF3399FF);
        spannableString.setSpan(colorSpan, text.indexOf(name), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_entrance, spannableString);
        holder.addOnClickListener(R.id.tv_entrance);
    }

    public static void bindShare(final BaseViewHolder holder, final ThreadSummaryEntity entity) {
        // A null entity returns before any view is touched, so a recycled bar keeps its previous
        // content and listener.
        if (entity == null) {
            return;
        }
        ShareView shareView = holder.getView(R.id.share_layout);
        // The thread title serves as both the share title and the share text, with the launcher
        // icon as the image.
        ShareContent shareContent = new ShareContent();
        shareContent.setImageResId(R.drawable.ic_launcher_square);
        shareContent.setTitle(entity.getTitle());
        shareContent.setText(entity.getTitle());
        shareView.setContent(shareContent);

        // The count written here is rewritten at once by setLikeState, which chooses which text
        // view carries the count.
        holder.setText(R.id.tv_num_like, String.format(holder.itemView.getResources()
                                                                      .getString(R.string.thread_like_text), entity.getLike() + ""));
        if (entity.getLiked() == 1) {
            setLikeState(holder, true, entity.getLike());
        } else {
            setLikeState(holder, false, entity.getLike());
        }

        holder.getView(R.id.tv_like)
              .setOnClickListener(
                      new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              // A logged-out tap opens the login screen and sends no request. A
                              // successful like mutates the captured entity, so later rebinds of
                              // the same entity show the new count.
                              if (!UserManager.getInstance()
                                              .isLoggedIn()) {
                                  LoginActivity.launch(holder.itemView.getContext());
                                  return;
                              }

                              ThreadLikeRequest.like(entity.getTid(), new BaseCallback<ThreadLikeResponseEntity>() {
                                  @Override
                                  public void onNext(ThreadLikeResponseEntity data) {
                                      super.onNext(data);
                                      // Only status 1 counts as success. The entity is marked
                                      // liked and its like number goes up by one, which is shown.
                                      if (data.get_status() == 1) {
                                          entity.setLiked(1);
                                          entity.setLike(entity.getLike() + 1);
                                          setLikeState(holder, true, entity.getLike());
                                      } else {
                                          // Any status other than 1 shows a long toast with
                                          // "fail:" followed by the response info, and the bar
                                          // stays unchanged.
                                          Toast.makeText(holder.itemView.getContext(), "fail:" + data.get_info(), Toast.LENGTH_LONG)
                                               .show();
                                      }
                                  }

                                  // A transport failure is only passed to BaseCallback, with no
                                  // change to the view.
                                  @Override
                                  public void onFailure(int errorCode, String msg) {
                                      super.onFailure(errorCode, msg);
                                  }

                              });

                          }
                      });
    }

    /**
     * The two text views swap roles between states. With likeNum 12 and liked, tvLike shows
     * feed_like_nums formatted with "12" and tvNumLike shows the success tip. Not liked, tvLike
     * shows the like tip and tvNumLike shows thread_like_text formatted with "12". The background
     * and icon switch along with them.
     */
    public static void setLikeState(BaseViewHolder holder, boolean isLike, int likeNum) {
        final TextView tvLike = holder.getView(R.id.tv_like);
        final TextView tvNumLike = holder.getView(R.id.tv_num_like);
        ImageView ivLike = holder.getView(R.id.iv_like);
        View likeLayout = holder.getView(R.id.like_layout);
        Resources res = holder.itemView.getResources();
        if (isLike) {
            String template = res.getString(R.string.feed_like_nums);
            String text = String.format(template, likeNum + "");
            tvLike.setText(text);
            tvLike.setTextColor(res.getColor(R.color.colorIntro1));
            tvNumLike.setText(res.getString(R.string.forum_like_succ_tips));
            likeLayout.setBackground(res.getDrawable(R.drawable.bg_liked_btn));
            ivLike.setImageDrawable(res.getDrawable(R.drawable.common_icon_like_s));
        } else {
            tvLike.setText(res.getString(R.string.forum_like_tips));
            tvLike.setTextColor(res.getColor(R.color.colorMain));
            String template = res.getString(R.string.thread_like_text);
            String text = String.format(template, likeNum + "");
            tvNumLike.setText(text);
            likeLayout.setBackground(res.getDrawable(R.drawable.bg_like_btn));
            ivLike.setImageDrawable(res.getDrawable(R.drawable.common_icon_like_n));
        }
    }

    public static void bindPostDetail(BaseViewHolder holder, ForumPostDetailEntity postDetailEntity) {
        // The post text is parsed as HTML, so markup in it renders as styled text rather than
        // appearing literally.
        holder.setText(R.id.tv_title, Html.fromHtml(NullSafeStrings.toSafeString(postDetailEntity.getTxt())));
        ImageView icon = holder.getView(R.id.iv_pic);
        ImageEntity imageInfo = postDetailEntity.getPic();
        // The image view is shown and sized only when the post has a picture; otherwise it is
        // hidden.
        if (imageInfo != null) {
            icon.setVisibility(View.VISIBLE);
            int w = imageInfo.getW();
            int h = imageInfo.getH();

            // 屏幕宽度减去 20dp 边距
            int screenWidth = VersionInfo.screenWidth - CommonUtil.dpToPx(icon.getContext(), 20);

            // Full width minus 20dp, keeping the aspect ratio. At 3x density on a 1080 px screen
            // the width is 1020, so an 800x600 image gets a height of 600 * 1020 / 800 = 765.
            // An image without dimensions keeps its own height.
            int scaleHeight = w > 0 ? h * screenWidth / w : LinearLayout.LayoutParams.WRAP_CONTENT;

            // The cast requires the icon's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = scaleHeight;
            icon.setLayoutParams(layoutParams);

            String url = imageInfo.getUrl();
            // The image loads with a placeholder and a cross-fade into the fitted box set above.
            ImageLoader.with(icon)
                       .load(url)
                       .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                       .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                       .into(icon);
        } else {
            icon.setVisibility(View.GONE);
        }

    }

    /**
     * Binds a thread summary row: title, date, category, view count, and the author's name and
     * round portrait. Each field falls back to an empty string.
     */
    public static void bindThreadItem(BaseViewHolder holder, ThreadSummaryEntity entity) {
        holder.setText(R.id.tv_title, NullSafeStrings.toSafeString(entity.getTitle()));

        // The formatted date passes through toSafeString, so a null result clears the view.
        holder.setText(R.id.tv_date, NullSafeStrings.toSafeString(DateUtil.formatDate(entity.getTimeInfo())));

        // The category is written only when a group is present; without one it is cleared.
        if (entity.getGroup() != null) {
            holder.setText(R.id.tv_category, NullSafeStrings.toSafeString(entity.getGroup()
                                                                                .getName()));
        } else {
            holder.setText(R.id.tv_category, "");
        }

        String format = holder.itemView.getResources()
                                       .getString(R.string.view_num_text);
        // The view count is turned into a string and formatted into the view_num_text template.
        holder.setText(R.id.tv_browser_num, String.format(format, entity.getView() + ""));

        // The username and portrait are bound only when a user is present; without one they are
        // cleared.
        if (entity.getUser() != null) {
            holder.setText(R.id.tv_username, NullSafeStrings.toSafeString(entity.getUser()
                                                                                .getNickname()));
            ImageView icon = holder.getView(R.id.iv_portrait);
            ImageLoader.with(icon)
                       .load(entity.getUser()
                                .getPortrait())
                       .circleCrop()
                       .into(icon);
        } else {
            holder.setText(R.id.tv_username, "");
            ImageView icon = holder.getView(R.id.iv_portrait);
            // Without a user the portrait is cleared, so a recycled row does not keep the previous
            // author's image.
            ImageLoader.with(icon).clear(icon);
        }
    }

}
