/*
 * Full-screen welcome guide with a transparent status bar and light status icons; its only button
 * closes it with a fade.
 */
package com.ralnolor.home.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.ui.callback.SafeClickListener;

public class GuideActivity extends LBaseActivity {

    private TextView enterButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        getSwipeBackLayout().setEnableGesture(false);
        initStatusBar();
        enterButton = (TextView) findViewById(R.id.enter);
        enterButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Placed in finish, so every way of closing, not just the button, gets the fade
        // transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    protected void initStatusBar() {
        // Uses the immersionBar that LBaseActivity.onCreate creates, so this must run after
        // super.onCreate. It replaces the bar setup applied there.
        immersionBar.transparentBar()
                .statusBarDarkFont(false)
                .init();
    }
}
