/*
 * Hosts CircleDetailFragment under a title bar. onCreate sets the layout, the title text and the
 * back button, then initFragment builds the fragment, hands it the intent extras as arguments and
 * places it in fragment_container. The layout has to be set before the findViewById calls, because
 * they would find nothing without it.
 */
package com.ralnolor.home.forum.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.forum.ui.fragment.CircleDetailFragment;
import com.ralnolor.home.ui.activity.LBaseActivity;
import com.ralnolor.home.ui.callback.SafeClickListener;

/**
 * 圈子帖子详情页，extras tid（String）和 to_comments（boolean）原样交给 CircleDetailFragment
 */
public class CircleDetailActivity extends LBaseActivity {

    private CircleDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_title_container);

        // The fragment has no title bar of its own.
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.forum_circle_detail_title);
        // Back only ends this activity, returning to whatever screen started it.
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

        fragment = new CircleDetailFragment();
        if (getIntent() != null) {
            // If the intent carries no extras, getExtras returns null and the fragment receives
            // null arguments.
            fragment.setArguments(getIntent().getExtras());
        }
        // The fragment loads lazily once it is visible; outside a pager nothing else says so.
        fragment.setUserVisibleHint(true);

        ft.replace(R.id.fragment_container, fragment);
        // commit is asynchronous, so the fragment is attached after onCreate returns, not at this
        // line.
        ft.commit();
    }
}
