/*
 * Shows a full-screen tip that explains how to share, with text holding an inline share icon and a
 * guide image whose top corners are rounded. An ImmersionBar tied to this dialog colours the
 * status bar in onStart and is destroyed in onStop. Both the acknowledge button and cancel close
 * the dialog through finishDialog.
 */
package com.ralnolor.home.feed.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.ralnolor.home.span.CenteredImageSpan;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.util.StatusBarHelper;
import com.ralnolor.home.support.image.ImageLoader;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.dialog.BaseDialog;

public class ShareTipDialog extends BaseDialog {

    private TextView knowButton;
    private ImageView imageView;
    private TextView textView;
    private ImmersionBar immersionBar;

    public ShareTipDialog(Activity context) {
        super(context);
        // The bar is bound to the activity and this dialog under the tag "share_tip", then
        // released in onStop.
        immersionBar = ImmersionBar.with(context, this, "share_tip");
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
        // Only the status bar colour is set here; unlike the refresh tip, this dialog adds no dim
        // settings of its own.
        StatusBarHelper.setStatusBarColor(immersionBar, R.color.popup_bg_color, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        immersionBar.destroy();
    }

    @Override
    public void cancel() {
        // A back press or a cancel call closes the dialog through finishDialog, the same path as
        // the button.
        finishDialog();
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_tip, null);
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

        textView = (TextView) rootView.findViewById(R.id.text2);
        String text =  getContext().getString(R.string.share_tip_text);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
        // The two characters "[]" in the string resource mark where the share icon goes. For "Tap
        // [] to share", index is 4 and the span covers 4 to 6. If the marker is absent, the text
        // is shown with no icon.
        int index = text.indexOf("[]");
        if (index >= 0) {
            spanBuilder.setSpan(new CenteredImageSpan(getContext(), R.drawable.common_nav_btn_share), index, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spanBuilder);

        imageView = (ImageView) rootView.findViewById(R.id.iv_image);
        // The guide image gets 5 dp rounded top corners, half the radius used by the refresh tip
        // dialog.
        ImageLoader.with(getContext())
                .load(R.drawable.share_guide)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(CommonUtil.dpToPx(getContext(), 5), 0, RoundedCornersTransformation.CornerType.TOP)))
                .into(imageView);
    }
}
