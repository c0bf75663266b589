/*
 * Binds one post card of a circle feed into a recycled list holder. The card shows the author
 * header, collapsible body text, relative time, a like summary, up to two inline replies with a
 * see-more link, a delete button for the viewer's own posts, and attached images. bindItem drives
 * the whole row and calls the private helpers. Images appear in one of four states (none, grid,
 * single, single long), chosen from the image count and the single image's proportions, and a
 * single image is sized by calcImageSize. Image taps gather each thumbnail's on-screen bounds into
 * ThumbViewInfo lists and open ImagePreviewBuilder at the tapped index.
 */
package com.ralnolor.home.forum.ui.view.circle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.util.DateUtil;
import com.ralnolor.home.base.util.NullSafeStrings;
import com.ralnolor.home.forum.ui.view.entity.CircleCommentEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleCommentSingleEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleItemEntity;
import com.ralnolor.home.support.expandabletv.ExpandableTextView;
import com.ralnolor.home.support.image.ImageLoader;
import com.ralnolor.home.support.imagepreview.ImagePreviewBuilder;
import com.ralnolor.home.support.imagepreview.enitity.ThumbViewInfo;
import com.ralnolor.home.support.ninegridimageview.NineGridAdapter;
import com.ralnolor.home.support.ninegridimageview.NineGridImageView;
import com.ralnolor.home.support.ninegridimageview.NineGridItemClickListener;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.view.entity.CombinedImageEntity;
import com.ralnolor.home.ui.view.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

public class CircleItemViewBinder {

    /**
     * List-mode overload. It is identical to calling the full version with isDetail false, so
     * replies and the see-more link are bound.
     */
    public static void bindItem(BaseViewHolder holder, final CircleItemEntity itemEntity, SparseBooleanArray collapsedStatus, int position) {
        bindItem(holder, itemEntity, false, collapsedStatus, position);
    }

    /**
     * collectedStatus and position are passed through to the expandable text view so that a row's
     * expanded or collapsed state follows its position across recycling. In detail mode the
     * comment area and divider are hidden, and bindReplies and the see-more link are skipped. The
     * user and images are bound in both modes.
     */
    public static void bindItem(BaseViewHolder holder, final CircleItemEntity itemEntity, boolean isDetail, SparseBooleanArray collapsedStatus, int position) {
        // Registering these ids routes taps on them to the adapter's child-click handling. This
        // class only shows or hides those views and never handles the taps itself.
        holder.addOnClickListener(R.id.reply_icon);
        holder.addOnClickListener(R.id.reply_info_1);
        holder.addOnClickListener(R.id.reply_info_2);
        holder.addOnClickListener(R.id.see_more_reply);
        holder.addOnClickListener(R.id.tv_del);

        TextView delView = holder.getView(R.id.tv_del);
        // Delete is visible only when a user is logged in and their uid equals the post author's
        // uid under equalsSafe. Every other case, including a logged-out viewer, hides it.
        if (UserManager.getInstance()
                       .isLoggedIn() && NullSafeStrings.equalsSafe(UserManager.getInstance()
                                                                              .getUser()
                                                                              .getUid(), itemEntity.getUser()
                                                                                                   .getUid())) {
            delView.setVisibility(View.VISIBLE);
        } else {
            delView.setVisibility(View.GONE);
        }

        View divider = holder.getView(R.id.divider_like_comment);

        ExpandableTextView expandableTextView = holder.getView(R.id.expandable_textview);
        expandableTextView.setText(NullSafeStrings.keepText(itemEntity.getContent()), collapsedStatus, position);

        holder.setText(R.id.tv_time, DateUtil.formatRelativeTime(itemEntity.getTimeInfo()));
        // The whole reply block is hidden only when there are zero likes and zero comments. Either
        // one alone keeps it visible.
        if ((itemEntity.getLikeNum() == 0) && (itemEntity.getComments()
                                                         .size() == 0)) {
            holder.getView(R.id.reply_layout)
                  .setVisibility(View.GONE);
        } else {
            holder.getView(R.id.reply_layout)
                  .setVisibility(View.VISIBLE);
        }

        View likes = holder.getView(R.id.like_layout);
        TextView textView = holder.getView(R.id.like_info);

        // The summary is the count followed by 赞, with (已赞) appended when liked equals 1. For
        // example, 5 likes from a viewer who liked the post gives "5赞  (已赞)".
        if (itemEntity.getLikeNum() > 0) {
            likes.setVisibility(View.VISIBLE);
            boolean liked = (itemEntity.getLiked() == 1);
            String likeSummary = itemEntity.getLikeNum() + "赞";
            if (liked) {
                likeSummary += "  (已赞)";
            }
            textView.setText(likeSummary);
            ImageView likeIcon = holder.getView(R.id.icon_like);

            if (UserManager.getInstance()
                           .isLoggedIn()) {
                // 已经点过赞，不让再点赞
                if (liked) {
                    likeIcon.setEnabled(false);
                } else {
                    likeIcon.setEnabled(true);
                }
            } else {
                // A logged-out viewer always gets an enabled icon, because the liked flag is
                // honored only for a logged-in user.
                likeIcon.setEnabled(true);
            }

            // The divider separates the like line from the comments below it, so within this
            // branch it shows only when comments exist.
            if (itemEntity.getComments()
                          .size() > 0) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        } else {
            likes.setVisibility(View.GONE);
        }

        // Detail mode hides the divider after the like branch may have shown it. The order
        // matters: moving this block above the like branch would let that branch show the divider
        // again.
        if (isDetail) {
            holder.getView(R.id.comment_area)
                  .setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {

            if (itemEntity.getComments()
                          .size() > 0) {
                holder.getView(R.id.comment_area)
                      .setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.comment_area)
                      .setVisibility(View.GONE);
            }

            // bindReplies fills the two fixed reply views from the first two comments.
            bindReplies(holder, itemEntity);
            TextView tv = holder.getView(R.id.see_more_reply);
            // The see-more link appears only when the total comment count exceeds the two inline
            // replies. For a count of 7 the template is formatted with "7" and that number is
            // colored.
            if (itemEntity.getCommentNum() > 2) {
                tv.setVisibility(View.VISIBLE);
                setCommentCount(holder.itemView.getContext(), tv, "" + itemEntity.getCommentNum());
            } else {
                tv.setVisibility(View.GONE);
            }

        }


        bindUser(holder, itemEntity.getUser());

        bindImages(holder, itemEntity);
    }

    /**
     * A null user yields an empty name and an empty URL, loaded with the circle crop and head
     * placeholder.
     */
    private static void bindUser(BaseViewHolder holder, UserEntity user) {
        holder.setText(R.id.tv_name, NullSafeStrings.toSafeString(user == null ? "" : user.getNickname()));

        ImageView icon = holder.getView(R.id.iv_pic);
        String url = user == null ? "" : user.getPortrait();
        ImageLoader.with(icon).load(url).apply(RequestOptions.circleCropTransform()).apply(RequestOptions.placeholderOf(R.drawable.common_userhead)).into(icon);
    }

    /**
     * The adapter and grid click listener are installed only the first time a grid view is bound.
     * A recycled grid keeps them, and the thumbs list captured by that first listener is reused,
     * cleared on each tap and refilled. The click handler works from the list it receives, not
     * from itemEntity.
     */
    private static void bindImages(BaseViewHolder holder, final CircleItemEntity itemEntity) {
        NineGridImageView gridView = holder.getView(R.id.ngl_images);
        final ImageView singleImg = holder.getView(R.id.iv_single_img);
        final ImageView singleLongImg = holder.getView(R.id.iv_single_img_long);
        final ArrayList<ThumbViewInfo> thumbs = new ArrayList<>();

        if (gridView.getAdapter() == null) {
            NineGridAdapter nineGridAdapter = new NineGridAdapter<CombinedImageEntity>() {
                @Override
                protected void displayImage(Context context, ImageView imageView, CombinedImageEntity item) {
                    String url = item.getThumb() == null ? "" : item.getThumb()
                                                                    .getUrl();
                    ImageLoader.with(context)
                               .load(url)
                               .into(imageView);
                }

                @Override
                protected ImageView createImageView(Context context) {
                    return super.createImageView(context);
                }

                // This override is left empty; grid taps go through the item listener set on the
                // grid below.
                @Override
                protected void onItemClick(Context context, ImageView imageView, int index, List<CombinedImageEntity> list) {

                }
            };

            gridView.setAdapter(nineGridAdapter);
            gridView.setItemImageClickListener(new NineGridItemClickListener<CombinedImageEntity>() {
                @Override
                public void onItemClick(Context context, ImageView imageView, int index, List<CombinedImageEntity> list) {
                    // thumbs is rebuilt from the grid's current children, so each preview entry
                    // carries that cell's bounds at tap time. The context is cast to Activity, so
                    // the grid must be hosted in an Activity context.
                    collectThumbs(list, thumbs, gridView);

                    ImagePreviewBuilder.from((Activity) context)
                                       .images(thumbs)
                                       .index(index)
                                       .indicatorType(ImagePreviewBuilder.IndicatorType.Number)
                                       .start();
                }
            });
        }

        final List<CombinedImageEntity> images = itemEntity.getImages();

        // No images or a null list hides all three image views and stops here.
        if (images == null || images.size() == 0) {
            showImageState(STATE_NONE, gridView, singleImg, singleLongImg);
            return;
        }

        // Exactly one image uses the dedicated single views sized from that image; two or more go
        // to the grid, which receives the whole list.
        if (images.size() == 1) {
            bindSingleImage(holder, images, gridView, singleImg, singleLongImg);
        } else {
            showImageState(STATE_GRID, gridView, singleImg, singleLongImg);
            gridView.setImagesData(itemEntity.getImages());
        }
    }

    private static void bindSingleImage(BaseViewHolder holder, final List<CombinedImageEntity> images, NineGridImageView gridView, ImageView singleImg, ImageView singleLongImg) {

        // The state is first set to single, then switched to long below if the proportions
        // qualify. Either way exactly one single view ends up visible.
        showImageState(STATE_SINGLE, gridView, singleImg, singleLongImg);

        final ArrayList<ThumbViewInfo> thumbs = new ArrayList<>();

        // clickView is the view that gets the placeholder, click handler, size and image. It is
        // singleImg unless isLongImage picks singleLongImg.
        ImageView clickView = singleImg;

        ImageEntity imageEntity = images.get(0)
                                        .getThumb();
        String url = imageEntity == null ? "" : imageEntity.getUrl();
        // A missing thumb gives 0x0. isLongImage returns false for that, and calcImageSize returns
        // it unchanged.
        int w = imageEntity == null ? 0 : imageEntity.getW();
        int h = imageEntity == null ? 0 : imageEntity.getH();
        if (isLongImage(w, h)) {
            clickView = singleLongImg;
            showImageState(STATE_SINGLE_LONG, gridView, singleImg, singleLongImg);
        }

        // 设置加载时的 loading 图标
        Drawable placeholderDrawable = singleImg.getResources()
                                                .getDrawable(R.drawable.default_img_placeholder);
        // The placeholder drawable is set as the background, so it shows behind the image while it
        // loads.
        clickView.setBackground(placeholderDrawable);

        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) clickView.getLayoutParams();
        final ImageView clickTarget = clickView;
        // Each bind replaces the click listener. The preview opens at index 0 with a single entry
        // whose bounds come from the tapped view at click time.
        clickView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                collectThumbs(images, thumbs, clickTarget);
                ImagePreviewBuilder.from((Activity) holder.itemView.getContext())
                                   .images(thumbs)
                                   .index(0)
                                   .indicatorType(ImagePreviewBuilder.IndicatorType.Number)
                                   .start();
            }
        });

        // The size is applied to the view's FrameLayout params before the load starts, so the
        // image is drawn into the computed box.
        Pair<Integer, Integer> sizeInfo = calcImageSize(w, h);
        layoutParams.width = sizeInfo.first;
        layoutParams.height = sizeInfo.second;
        clickView.setLayoutParams(layoutParams);

        ImageLoader.with(holder.itemView)
                   .load(url)
                   .into(clickView);
    }

    // 长图是指宽高比例超出 3:1 的图片,这种图片非常不好展示,需要用单独对待
    private static boolean isLongImage(int w, int h) {
        // Zero or negative dimensions never count as long. A long image needs height/width above 3
        // and a height above 200dp. At 3x density that limit is 600 px, so 300x1500 (ratio 5) is
        // long, while 100x400 (ratio 4, height 400) is not.
        if (w <= 0 || h <= 0) {
            return false;
        }
        int maxHeight = CommonUtil.dpToPx(LApplication.instance, 200);

        float ratio = 1f * h / w;

        if (ratio > 3 && h > maxHeight) {
            return true;
        }

        return false;
    }

    /**
     * The box is capped at 200dp high and at the screen width minus 80dp. At 3x density on a 1080
     * px screen those are 600 and 840. A 1200x900 image first becomes 840x630 in the normal
     * branch, and the final height check then makes it 800x600.
     */
    private static Pair<Integer, Integer> calcImageSize(int w, int h) {
        int finalW = w, finalH = h;

        // Unknown dimensions are returned as given, so a 0x0 thumb sets a 0x0 layout size.
        if (w <= 0 || h <= 0) {
            return new Pair(finalW, finalH);
        }
        int maxHeight = CommonUtil.dpToPx(LApplication.instance, 200);

        float ratio = 1f * h / w;

        // 单张图片允许的最大宽度
        int maxWidth = VersionInfo.screenWidth - CommonUtil.dpToPx(LApplication.instance, 80);

        // Long images cap only the height, without rescaling the width, so the proportions change.
        // For example, 300x1500 becomes 300x600, and a width above maxWidth is capped separately.
        if (ratio > 3) {
            if (h > maxHeight) {
                finalH = maxHeight;

                if (w > maxWidth) {
                    finalW = maxWidth;
                }
            }
        } else {
            // Normal images wider than maxWidth shrink proportionally. Integer division truncates
            // the new height.
            if (w > maxWidth) {
                finalW = maxWidth;
                finalH = maxWidth * h / w;
            }
        }

        // 如果高度进行了缩放，那么宽度也要等比缩放
        if (finalH > maxHeight) {
            // This check also catches normal images that fit the width but are taller than
            // maxHeight. For example, 400x900 becomes 266x600 (truncated).
            finalW = w * maxHeight / h;
            finalH = maxHeight;
        }

        return new Pair(finalW, finalH);
    }

    /**
     * These are the image display states. showImageState treats any value other than single, long
     * or none as grid.
     */
    private static final int STATE_GRID = 0;
    private static final int STATE_SINGLE = 1;
    private static final int STATE_SINGLE_LONG = 2;
    private static final int STATE_NONE = -1;

    /**
     * Each state leaves at most one of the three image views visible, and the none state hides all
     * of them.
     */
    private static void showImageState(int type, NineGridImageView gridView, ImageView singleImg, ImageView singleLongImg) {
        if (type == STATE_SINGLE) {
            gridView.setVisibility(View.GONE);
            singleImg.setVisibility(View.VISIBLE);
            singleLongImg.setVisibility(View.GONE);
        } else if (type == STATE_SINGLE_LONG) {
            gridView.setVisibility(View.GONE);
            singleImg.setVisibility(View.GONE);
            singleLongImg.setVisibility(View.VISIBLE);
        } else if (type == STATE_NONE) {
            gridView.setVisibility(View.GONE);
            singleImg.setVisibility(View.GONE);
            singleLongImg.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            singleImg.setVisibility(View.GONE);
            singleLongImg.setVisibility(View.GONE);
        }
    }

    /**
     * Missing comments pass null. bindReplyText turns that into empty strings, and setReplyText
     * then hides the view.
     */
    private static void bindReplies(BaseViewHolder holder, CircleItemEntity itemEntity) {
        CircleCommentEntity comment1 = null, comment2 = null;
        List<CircleCommentEntity> comments = itemEntity.getComments();
        if (comments != null) {
            if (comments.size() >= 1) {
                comment1 = comments.get(0);
            }

            if (comments.size() >= 2) {
                comment2 = comments.get(1);
            }
        }

        bindReplyText(holder.itemView.getContext(), comment1, holder.getView(R.id.reply_info_1));
        bindReplyText(holder.itemView.getContext(), comment2, holder.getView(R.id.reply_info_2));
    }

    /**
     * Reads the replier's nickname, the comment text and, when there is a quote, the quoted user's
     * nickname. All three stay null when the entity or that part is absent.
     */
    private static void bindReplyText(Context context, CircleCommentEntity commentEntity, TextView view) {
        String name = null;
        String content = null;
        String quoteName = null;

        if (commentEntity != null) {
            CircleCommentSingleEntity comment = commentEntity.getComment();
            CircleCommentSingleEntity quote = commentEntity.getQuote();
            if (quote != null) {
                quoteName = quote.getUser()
                                 .getNickname();
            }

            if (comment != null) {
                name = comment.getUser()
                              .getNickname();
                content = comment.getText();
            }
        }

        // Names go through toSafeString and the content through keepText before formatting, so
        // setReplyText never concatenates a null.
        setReplyText(context, NullSafeStrings.toSafeString(name), NullSafeStrings.toSafeString(quoteName), NullSafeStrings.keepText(content), view);
    }

    /**
     * Single-image version. It produces one entry with the first image's original URL (null when
     * there is no original) and the tapped view's visible rectangle in window coordinates.
     */
    private static void collectThumbs(List<CombinedImageEntity> images, ArrayList<ThumbViewInfo> thumbs, ImageView clickView) {
        thumbs.clear();
        // 可视范围内的位置
        Rect bounds = new Rect();
        clickView.getGlobalVisibleRect(bounds);
        String original = images.get(0)
                                .getOriginal() != null ? images.get(0)
                                                               .getOriginal()
                                                               .getUrl() : null;
        ThumbViewInfo viewInfo = new ThumbViewInfo(original);
        viewInfo.setBounds(bounds);
        thumbs.add(viewInfo);
    }

    /**
     * Grid version. It produces one entry per grid child, pairing child i with images.get(i). A
     * null child leaves an empty rectangle, but the entry is still added so indexes line up with
     * the tapped index.
     */
    private static void collectThumbs(List<CombinedImageEntity> images, ArrayList<ThumbViewInfo> thumbs, NineGridImageView gridView) {
        thumbs.clear();
        for (int i = 0; i < gridView.getChildCount(); i++) {
            View imageView = gridView.getChildAt(i);
            // 可视范围内的位置
            Rect bounds = new Rect();
            if (imageView != null) {
                imageView.getGlobalVisibleRect(bounds);
            }

            String original = images.get(i)
                                    .getOriginal() != null ? images.get(i)
                                                                   .getOriginal()
                                                                   .getUrl() : null;

            ThumbViewInfo viewInfo = new ThumbViewInfo(original);
            viewInfo.setBounds(bounds);
            thumbs.add(viewInfo);
        }
    }

    /**
     * Formats the see-more template with the count, then colors the first occurrence of the
     * count's characters in the result.
     */
    private static void setCommentCount(Context context, TextView view, String count) {
        String template = context.getString(R.string.see_more_comments_text);
        String text = String.format(template, count);
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources()
                                                                       .getColor(R.color.color01_4));
        int startIndex = text.indexOf(count);
        spannableString.setSpan(colorSpan, startIndex, startIndex + count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }

    private static void setReplyText(Context context, String name, String quoteName, String text, TextView view) {
        // The view is hidden only when both name and text are empty. A quote name alone does not
        // keep it visible, although the text is still set.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(quoteName)) {
            // For example, name "A", quote "B" and text "hi" give "A 回复 B:  hi". The first span
            // covers 0..1 and the quote span covers 5..6.
            String replyInfo = name + " 回复 " + quoteName + ":  " + text;
            SpannableString spannableString = new SpannableString(replyInfo);
            ForegroundColorSpan nameSpan = new ForegroundColorSpan(context.getResources()
                                                                            .getColor(R.color.community_main_color));
            spannableString.setSpan(nameSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The search starts just after "name 回复 ", so a quote name that also appears inside
            // the replier's name is not matched there. The qIndex > 0 test skips the span when
            // nothing is found.
            int qIndex = replyInfo.indexOf(quoteName, name.length() + " 回复 ".length());

            if (qIndex > 0) {
                ForegroundColorSpan quoteNameSpan = new ForegroundColorSpan(context.getResources()
                                                                               .getColor(R.color.community_main_color));
                spannableString.setSpan(quoteNameSpan, qIndex, qIndex + quoteName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            view.setText(spannableString);
        } else {
            // With no quote the line is just "name:  text", with only the replier's name colored.
            String replyInfo = name + ":  " + text;
            SpannableString spannableString = new SpannableString(replyInfo);
            ForegroundColorSpan nameSpan = new ForegroundColorSpan(context.getResources()
                                                                            .getColor(R.color.community_main_color));
            spannableString.setSpan(nameSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            view.setText(spannableString);
        }
    }

}
