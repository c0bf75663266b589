/*
 * Hosts ForumPostDetailFragment in fragment_container and passes it the intent extras unchanged as
 * arguments. It also relays every activity result to UMShareAPI so that the outcome of a share
 * started here reaches the sharing library.
 */
package com.ralnolor.home.forum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralnolor.home.R;
import com.ralnolor.home.forum.ui.fragment.ForumPostDetailFragment;
import com.ralnolor.home.ui.activity.LBaseActivity;
import com.umeng.socialize.UMShareAPI;

/**
 * 论坛帖子详情页（/postdetail），extras tid 和 post_from_hot 原样交给 ForumPostDetailFragment
 */
public class ForumPostDetailActivity extends LBaseActivity {

    private ForumPostDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_fragment_container);

        initFragment();
    }

    private void initFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // A new fragment is built on every onCreate; replace swaps out any fragment the system
        // restored into the container.
        fragment = new ForumPostDetailFragment();
        if (getIntent() != null) {
            fragment.setArguments(getIntent().getExtras());
        }

        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first lets FragmentActivity route results of requests the fragment started
        // back to that fragment.
        super.onActivityResult(requestCode, resultCode, data);
        // The share row of the thread shares from this screen, so its outcome comes back here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
