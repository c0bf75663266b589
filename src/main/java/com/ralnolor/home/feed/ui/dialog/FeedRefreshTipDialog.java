/*
 * Shows a full-screen tip about refreshing the feed, with a rounded image, an acknowledge button
 * and a close button that both call finishDialog. An ImmersionBar tied to this dialog is created
 * in the constructor, colours the status bar and dims the background in onStart, and is destroyed
 * in onStop. cancel is overridden so that back presses and cancel calls also go through
 * finishDialog.
 */
package com.ralnolor.home.feed.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.ralnolor.home.R;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.util.StatusBarHelper;
import com.ralnolor.home.support.image.ImageLoader;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.dialog.BaseDialog;

public class FeedRefreshTipDialog extends BaseDialog {

    private TextView knowButton;
    private ImageView imageView;
    private ImmersionBar immersionBar;

    public FeedRefreshTipDialog(Activity context) {
        super(context);
        // The ImmersionBar is bound to both the activity and this dialog under the tag
        // "feed_refresh_tip". It is used on every onStart and destroyed in onStop.
        immersionBar = ImmersionBar.with(context, this, "feed_refresh_tip");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    protected void onStart() {
        // The status bar takes the popup background colour, so the bar matches the overlay.
        StatusBarHelper.setStatusBarColor(immersionBar, R.color.popup_bg_color, false);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A dim amount of 0.4 darkens what lies behind the window, but only once FLAG_DIM_BEHIND
        // is added below.
        params.dimAmount = 0.4f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    @Override
    protected void onStop() {
        super.onStop();
        immersionBar.destroy();
    }

    @Override
    public void cancel() {
        // Routing cancel to finishDialog makes a back press close the dialog the same way as the
        // buttons do.
        finishDialog();
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.popup_feed_refresh, null);
    }

    @Override
    protected void bindViews(View rootView) {
        knowButton = (TextView) rootView.findViewById(R.id.btn_iknow);
        knowButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishDialog();
            }
        });

        imageView = (ImageView) rootView.findViewById(R.id.iv_image);
        // The bundled tip image is loaded with 10 dp rounded corners, a margin of 0 and rounding
        // on the top corners only.
        ImageLoader.with(getContext())
                .load(R.drawable.icon_feed_refresh_tip)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(CommonUtil.dpToPx(getContext(), 10), 0, RoundedCornersTransformation.CornerType.TOP)))
                .into(imageView);

        rootView.findViewById(R.id.close).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishDialog();
            }
        });
    }
}
