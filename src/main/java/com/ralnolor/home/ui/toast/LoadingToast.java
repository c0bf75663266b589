/*
 * Centered short toast inflated from toast_square, with optional message text and image resource;
 * its views are bound during the BaseToast constructor.
 */
package com.ralnolor.home.ui.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolor.home.R;

public class LoadingToast extends BaseToast {

    private TextView messageView;
    private ImageView loadingView;

    public LoadingToast(Context context, String message, int icon) {
        super(context);
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(Toast.LENGTH_SHORT);
        // An empty or null message leaves the layout's text unchanged.
        if (!TextUtils.isEmpty(message))
            messageView.setText(message);
        // Icon 0 means no resource, so the layout's own image stays; any other value is loaded as
        // a drawable id.
        if (icon != 0) {
            loadingView.setImageDrawable(context.getResources().getDrawable(icon));
        }
    }

    @Override
    protected void bindViews(View view) {
        messageView = (TextView) view.findViewById(R.id.tv_text);
        loadingView = (ImageView) view.findViewById(R.id.loading);
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(context).inflate(R.layout.toast_square, null);
    }
}
