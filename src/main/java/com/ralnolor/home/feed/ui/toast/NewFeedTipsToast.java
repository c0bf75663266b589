/*
 * Short toast placed 44 dp below the top of the screen, spanning the screen width. It reuses the
 * new-feed tips layout and shows an optional title.
 */
package com.ralnolor.home.feed.ui.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolor.home.R;
import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.ui.toast.BaseToast;

public class NewFeedTipsToast extends BaseToast {
    private TextView contentView;

    public NewFeedTipsToast(Context context, String title) {
        super(context);

        setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, CommonUtil.dpToPx(context, 44));
        setDuration(Toast.LENGTH_SHORT);
        // A null or empty title leaves the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            contentView.setText(title);
        }
    }

    @Override
    protected void bindViews(View view) {
        contentView = (TextView) view.findViewById(R.id.tv_content);
        // The cast needs the text view's parent in toast_new_feed_tips to be a RelativeLayout. Its
        // width is forced to the screen width.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.width = VersionInfo.screenWidth;
        contentView.setLayoutParams(layoutParams);
    }

    @Override
    protected View createView() {
        LayoutInflater inflate = LayoutInflater.from(context);
        // Inflated with a null parent, so the root's XML layout params are not applied.
        return inflate.inflate(R.layout.toast_new_feed_tips, null);
    }
}
