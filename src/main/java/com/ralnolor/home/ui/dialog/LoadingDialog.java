/*
 * Square 140 dp dialog that shows an optional icon and message, centered on screen. setMessage
 * changes the text in place while the dialog exists. cancel, including Back, closes it at once
 * without BaseDialog's exit animation.
 */
package com.ralnolor.home.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.util.CommonUtil;

public class LoadingDialog extends BaseDialog {
    private String message;
    /**
     * A value of 0 keeps the image defined in the layout.
     */
    private int iconResId;
    private TextView messageView;

    public LoadingDialog(Context context, int iconRes, String message) {
        super(context);
        this.iconResId = iconRes;
        this.message = message;
        // the super constructor bound the views before icon and message were set
        bindViews(view);
    }

    public void setMessage(String message) {
        // The field is kept as well, so any later bind shows the latest text.
        this.message = message;

        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
    }

    @Override
    protected void bindViews(View root) {
        ImageView imageView = (ImageView) root.findViewById(R.id.loading);
        messageView = (TextView) root.findViewById(R.id.tv_text);

        // The drawable is loaded through the context's resources from the stored id.
        if (iconResId != 0) {
            imageView.setImageDrawable(getContext().getResources().getDrawable(iconResId));
        }

        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void cancel() {
        // No exit animation has set the cancel flag on this path, so finishDialog dismisses and
        // runs the dismiss callback.
        finishDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // Both sides come from the same 140 dp value, which keeps the window square.
        lp.width = CommonUtil.dpToPx(getContext(), 140.0F);
        lp.height = CommonUtil.dpToPx(getContext(), 140.0F);
        getWindow().setAttributes(lp);

        getWindow().setGravity(Gravity.CENTER);
    }
}
