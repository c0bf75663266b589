/*
 * Custom toast using layout toast_common, shown long and bottom-centered 110 dp up; bindViews
 * caches the text, root and icon views, and the chainable setters change the background or set and
 * reveal the icon.
 */
package com.ralnolor.home.ui.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolor.home.R;
import com.ralnolor.home.util.CommonUtil;

/**
 * 带图标的toast
 */
public class IconToast extends BaseToast {

    private TextView messageView;
    private View rootView;
    private ImageView iconView;

    public IconToast(Context context, String message) {
        // super runs createView and bindViews, so messageView is already set when it is used
        // below.
        super(context);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, CommonUtil.dpToPx(context, 110.0F));
        setDuration(Toast.LENGTH_LONG);
        // A null or empty message keeps the layout's own text.
        if (!TextUtils.isEmpty(message))
            messageView.setText(message);
    }

    @Override
    protected void bindViews(View view) {
        messageView = (TextView) view.findViewById(R.id.tv_content);
        rootView = view.findViewById(R.id.toast_root);
        iconView = (ImageView) view.findViewById(R.id.toast_icon);
    }

    public IconToast setToastBackground(Drawable drawable) {
        rootView.setBackground(drawable);
        return this;
    }

    public IconToast setIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
        // The icon becomes visible only through this setter.
        iconView.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(context).inflate(R.layout.toast_common, null);
    }
}
