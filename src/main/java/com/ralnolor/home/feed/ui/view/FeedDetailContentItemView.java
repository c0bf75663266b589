/*
 * Shows one row of a feed detail, which may hold an image, HTML text or both. initViews reads the
 * saved font size index once and inflates the row, and both bind methods go through renderContent,
 * which shows or hides each part. Text is parsed as HTML, and tapped links open through
 * CommonUtil.openUrl. The image is sized to the screen width minus 24 dp with its aspect ratio
 * kept, and tapping it opens a one-image preview.
 */
package com.ralnolor.home.feed.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ralnolor.home.R;
import com.ralnolor.home.base.config.AppConfig;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.font.FontSize;
import com.ralnolor.home.feed.ui.view.entity.FeedDetailEntity;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.support.html.HtmlTextHelper;
import com.ralnolor.home.support.image.ImageLoader;
import com.ralnolor.home.support.imagepreview.ImagePreviewBuilder;
import com.ralnolor.home.support.imagepreview.enitity.ThumbViewInfo;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.view.DataBindable;
import com.ralnolor.home.ui.view.entity.CombinedImageEntity;
import com.ralnolor.home.ui.view.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条详情内容布局（可能是文字、图片或文字和图片的组合）
 */
public class FeedDetailContentItemView extends RelativeLayout implements DataBindable<FeedDetailEntity.Content> {

    /**
     * Text size in sp taken from the saved index, with index 0 when none is saved. It is read only
     * in initViews, so a later change to the setting reaches only rows built after it.
     */
    private int fontSize;
    private ImageView picView;
    private TextView contentText;

    public FeedDetailContentItemView(Context context) {
        super(context);
        initViews();
    }

    public FeedDetailContentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedDetailContentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FeedDetailContentItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        fontSize = FontSize.toFontSize(PrefsUtils.getInt(getContext(), "font_size_index", 0));
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_feed_detail_content_item, this);
        picView = (ImageView) root.findViewById(R.id.iv_pic);
        contentText = (TextView) root.findViewById(R.id.tv_content);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void bindData(FeedDetailEntity.Content rowContent) {
        renderContent(rowContent, 0);
    }

    /**
     * A positive textSizeSp replaces the size from the setting; zero or less keeps that size.
     */
    public void bindDataWithTextSize(FeedDetailEntity.Content rowContent, int textSizeSp) {
        renderContent(rowContent, textSizeSp);
    }

    private void renderContent(FeedDetailEntity.Content content, int textSizeSp) {
        if (content.getImage() != null) {
            picView.setVisibility(View.VISIBLE);
            renderPic(content);
        } else {
            picView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content.getTxt())) {
            contentText.setVisibility(View.VISIBLE);
            renderText(content, false);
        } else {
            contentText.setVisibility(View.GONE);
        }
        // This runs after renderText, so the explicit size overrides the one renderText sets. It
        // is also applied when the text view is hidden.
        if (textSizeSp > 0) {
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
    }

    private void renderText(FeedDetailEntity.Content content, boolean limitLine) {
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        Spanned spanned = Html.fromHtml(StringUtils.toSafeString(content.getTxt()));
        HtmlTextHelper htmlHelper = new HtmlTextHelper();
        htmlHelper.setLinkColor(0xFFFF0000);
        htmlHelper.setHtml(spanned, contentText);
        htmlHelper.setLinkClickListener(new HtmlTextHelper.OnLinkClickListener() {
            @Override
            public void onLinkClick(String title, String url) {
                CommonUtil.openUrl(getContext(), url);
            }
        });
    }

    private void renderPic(FeedDetailEntity.Content content) {
        ImageEntity imageEntity = content.getImage();
        if (imageEntity != null) {
            loadImage(imageEntity);
            bindImageClick(imageEntity);
        }
    }

    private void loadImage(ImageEntity imageEntity) {
        int iw = imageEntity.getW();
        int ih = imageEntity.getH();
        // For example, on a 1080 px wide screen where 24 dp is 72 px, vw is 1008. An 800 by 600
        // image then gets vh = 600 * 1008 / 800 = 756. The image width is the divisor, so it must
        // not be zero.
        int vw = AppConfig.screenWidth - CommonUtil.dpToPx(getContext(), 24.0F);
        int vh = ih * vw / iw;
        RelativeLayout.LayoutParams rlp = (LayoutParams) picView.getLayoutParams();
        rlp.width = vw;
        rlp.height = vh;
        picView.setLayoutParams(rlp);
        ImageLoader.with(this)
                .load(imageEntity.getUrl())
                .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .into(picView);
    }

    private void bindImageClick(ImageEntity imageEntity) {
        // Both lists are built once per bind and held by the click listener. Each click clears and
        // refills the thumb list, so the bounds match where the image sits at the time of the
        // click.
        List<CombinedImageEntity> entities = new ArrayList<>();
        CombinedImageEntity entity = new CombinedImageEntity();
        entity.setOriginal(imageEntity);
        entity.setThumb(imageEntity);
        entities.add(entity);
        ArrayList<ThumbViewInfo> thumbViewInfoList = new ArrayList<>();
        picView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                fillThumbInfo(entities, thumbViewInfoList, picView);
                ImagePreviewBuilder.with((Activity) getContext())
                        .setThumbList(thumbViewInfoList)
                        .setStartIndex(0)
                        .setIndicatorType(ImagePreviewBuilder.IndicatorType.Number)
                        .start();
            }
        });
    }


    /**
     * 填充大图预览需要的缩略图信息，有原图时取原图地址
     */
    private void fillThumbInfo(List<CombinedImageEntity> entityList, ArrayList<ThumbViewInfo> thumbViewInfoList, ImageView ivThumb) {
        thumbViewInfoList.clear();
        Rect bounds = new Rect();
        // The bounds are the image's visible rectangle in global coordinates, stored on the thumb
        // info that the preview builder receives.
        ivThumb.getGlobalVisibleRect(bounds);
        String thumbUrl;
        // bindImageClick sets the same ImageEntity as both original and thumb, so here the
        // original is present and its URL is used.
        if (entityList.get(0).getOriginal() != null) {
            thumbUrl = entityList.get(0).getOriginal().getUrl();
        } else {
            thumbUrl = null;
        }
        ThumbViewInfo thumbViewInfo = new ThumbViewInfo(thumbUrl);
        thumbViewInfo.setBounds(bounds);
        thumbViewInfoList.add(thumbViewInfo);
    }
}
