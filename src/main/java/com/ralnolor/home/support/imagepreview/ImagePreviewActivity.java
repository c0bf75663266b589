/*
 * Full-screen pager that shows a list of ThumbViewInfo images read from the launching Intent under
 * ImagePreviewBuilder's keys. onCreate reads the list, the start position and the indicator type,
 * using defaults for missing or invalid values. It then builds the indicator and jumps to the
 * start page. Each page is a new ImageView filled through ImagePreviewManager's loader, and
 * tapping a page closes the screen without animation. The loader's memory cache is cleared when
 * the activity is destroyed.
 */
package com.ralnolor.home.support.imagepreview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.support.imagepreview.enitity.ThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏大图预览：左右滑动切换，从点击的那张开始，点击图片关闭
 */
public class ImagePreviewActivity extends Activity {

    private List<ThumbViewInfo> images;
    /**
     * Stays Number unless the Intent carries an IndicatorType under KEY_TYPE.
     */
    private ImagePreviewBuilder.IndicatorType indicatorType = ImagePreviewBuilder.IndicatorType.Number;
    private TextView indexView;
    private LinearLayout dotsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        images = getIntent().getParcelableArrayListExtra(ImagePreviewBuilder.KEY_IMAGE_PATHS);
        // A missing extra becomes an empty list, so the adapter and indicator code never see null;
        // the pager then has no pages.
        if (images == null) {
            images = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(ImagePreviewBuilder.KEY_POSITION, 0);
        // An out-of-range start index falls back to the first page: index 5 with 3 images opens
        // page 0.
        if (position < 0 || position >= images.size()) {
            position = 0;
        }
        Object type = getIntent().getSerializableExtra(ImagePreviewBuilder.KEY_TYPE);
        if (type instanceof ImagePreviewBuilder.IndicatorType) {
            indicatorType = (ImagePreviewBuilder.IndicatorType) type;
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.preview_pager);
        indexView = (TextView) findViewById(R.id.tv_preview_index);
        dotsLayout = (LinearLayout) findViewById(R.id.layout_preview_dots);

        viewPager.setAdapter(new PreviewAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The dots must exist before showIndex runs, because showIndex marks the selected one
        // among dotsLayout's children.
        initIndicator();
        // Passing false jumps without a scroll animation. showIndex is also called directly
        // because onPageSelected does not fire when the pager is already on that page, for example
        // position 0.
        viewPager.setCurrentItem(position, false);
        showIndex(position);
    }

    private void initIndicator() {
        // With one image or none, both indicators are hidden; with more, only the one matching
        // indicatorType is shown.
        boolean several = images.size() > 1;
        indexView.setVisibility(several && indicatorType == ImagePreviewBuilder.IndicatorType.Number ? View.VISIBLE : View.GONE);
        dotsLayout.setVisibility(several && indicatorType == ImagePreviewBuilder.IndicatorType.Dot ? View.VISIBLE : View.GONE);
        // The dots are rebuilt from scratch so their count matches images.size().
        dotsLayout.removeAllViews();
        if (dotsLayout.getVisibility() == View.VISIBLE) {
            int padding = getResources().getDimensionPixelSize(R.dimen.banner_indicator_space);
            for (int i = 0; i < images.size(); i++) {
                ImageView dot = new ImageView(this);
                dot.setPadding(padding, 0, padding, 0);
                dot.setImageResource(R.drawable.ui_banner_dot_normal);
                dotsLayout.addView(dot);
            }
        }
    }

    private void showIndex(int position) {
        // Pages are zero-based but shown one-based, so position 2 of 5 reads "3/5". The text is
        // set even while the number view is hidden.
        indexView.setText((position + 1) + "/" + images.size());
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            ((ImageView) dotsLayout.getChildAt(i)).setImageResource(
                    i == position ? R.drawable.ui_banner_dot_selected : R.drawable.ui_banner_dot_normal);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources disable the closing transition, matching the instant opening in
        // ImagePreviewBuilder.start.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, so each closing of the preview releases the loader's in-memory
        // images.
        ImagePreviewManager.getInstance().getImageLoader().clearMemory(getApplicationContext());
        super.onDestroy();
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImagePreviewManager.getInstance().getImageLoader()
                    .displayImage(ImagePreviewActivity.this, images.get(position).getUrl(), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
