package com.ralnolor.home.forum.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralnolor.home.R;
import com.ralnolor.home.forum.ui.fragment.CircleListFragment;
import com.ralnolor.home.ui.activity.LBaseActivity;

/**
 * 圈子分类下的帖子列表页，extras gid 和 title 原样交给 CircleListFragment
 */
public class CircleListActivity extends LBaseActivity {

    private CircleListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_fragment_container);

        initFragment();
    }

    private void initFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        fragment = new CircleListFragment();
        if (getIntent() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        // The fragment loads lazily once it is visible; outside a pager nothing else says so.
        fragment.setUserVisibleHint(true);

        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }
}
