/*
 * Full-screen upgrade prompt built from an ApkInfoEntity. It shows the entry's title, HTML content
 * and button text. The main button hands installation to ApkUpgradeManager. An ignore button,
 * hidden when the entry's persist value is 1, closes the dialog. An ImmersionBar tied to the
 * owning activity makes the bars transparent on start and is destroyed on stop.
 */
package com.ralnolor.home.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.ralnolor.home.R;
import com.ralnolor.home.helper.ApkUpgradeManager;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.view.entity.ApkInfoEntity;

public class InstallDialog extends BaseDialog {
    private Activity activity;
    private ImmersionBar immersionBar;

    private ApkInfoEntity info;

    private TextView titleView;
    private TextView contentView;
    private TextView confirmButton;
    private TextView ignoreButton;

    public InstallDialog(Activity activity, ApkInfoEntity entity) {
        super(activity);
        this.activity = activity;
        this.info = entity;
        // The views were already bound by the super constructor, so they can be filled in right
        // after this.
        immersionBar = ImmersionBar.with(this.activity, this, getClass().getName());

        // Back and outside touches cannot cancel it, and cancel is also overridden to close at
        // once without animation.
        setCancelable(false);

        titleView.setText(info.getTitle());
        contentView.setText(Html.fromHtml(info.getContent()));
        confirmButton.setText(info.getButton());

        confirmButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog stays open while installation starts; only the ignore button closes
                // it.
                ApkUpgradeManager.installApk(InstallDialog.this.getContext());
            }
        });

        // With a persist value of 1, the ignore button is hidden and cancelling is off, so no
        // control in the dialog closes it.
        if (info.getPersist() == 1) {
            ignoreButton.setVisibility(View.GONE);
        } else {
            ignoreButton.setVisibility(View.VISIBLE);
        }

        ignoreButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishDialog();
            }
        });
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_install, null);
    }

    @Override
    public void cancel() {
        finishDialog();
    }

    @Override
    protected void onStart() {
        // This replaces BaseDialog's onStart without calling it, so no enter animation plays and
        // the content keeps its current visibility.
        immersionBar.transparentBar()
            .statusBarDarkFont(false)
            .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Both dimensions match the parent, so the window covers the whole screen.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(params);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the ImmersionBar created in the constructor each time the dialog stops.
        immersionBar.destroy();
    }

    @Override
    protected void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        confirmButton = (TextView) view.findViewById(R.id.tv_button);
        ignoreButton = (TextView) view.findViewById(R.id.button_ignore);
    }
}
