/*
 * Shows a feed detail screen by placing a single FeedDetailFragment into the container of a shared
 * layout. The launching intent's extras are passed to the fragment as its arguments. The layout
 * must be set before the transaction runs, because the replace targets a view id inside it.
 * Activity results are handed to the UMeng share API after the superclass has handled them.
 */
package com.ralnolor.home.feed.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralnolor.home.R;
import com.ralnolor.home.feed.ui.fragment.FeedDetailFragment;
import com.ralnolor.home.ui.activity.LBaseActivity;
import com.umeng.socialize.UMShareAPI;

public class FeedDetailActivity extends LBaseActivity {

    private FeedDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_fragment_container);

        initFragment();
    }

    private void initFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        fragment = new FeedDetailFragment();
        if (getIntent() != null) {
            // Intent.getExtras returns null when the intent carries no extras, and in that case
            // the fragment gets null arguments.
            fragment.setArguments(getIntent().getExtras());
        }

        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMeng needs the activity result to finish share or login flows it launched from this
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
