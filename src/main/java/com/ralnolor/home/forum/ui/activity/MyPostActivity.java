/*
 * Shows MyPostFragment under a title bar that carries the my-post title and a back button that
 * finishes the activity. The layout is set before the view lookups, and then initFragment gives
 * the intent extras to the fragment as its arguments and commits it into fragment_container.
 */
package com.ralnolor.home.forum.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.forum.ui.fragment.MyPostFragment;
import com.ralnolor.home.ui.activity.LBaseActivity;
import com.ralnolor.home.ui.callback.SafeClickListener;

/**
 * 我的帖子（/mypost）
 */
public class MyPostActivity extends LBaseActivity {

    private MyPostFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_title_container);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.forum_my_post_title);
        findViewById(R.id.tv_back).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        initFragment();
    }

    private void initFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        fragment = new MyPostFragment();
        if (getIntent() != null) {
            fragment.setArguments(getIntent().getExtras());
        }

        ft.replace(R.id.fragment_container, fragment);
        // The commit runs after onCreate returns, so the fragment's views do not exist yet when
        // initFragment ends.
        ft.commit();
    }
}
