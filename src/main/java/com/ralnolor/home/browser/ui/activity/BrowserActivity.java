/*
 * Hosts one BrowserFragment: on creation it sets the container layout and puts a new fragment into
 * it, with the launching intent's extras as the fragment's arguments.
 */
package com.ralnolor.home.browser.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.ralnolor.home.R;
import com.ralnolor.home.browser.ui.fragment.BrowserFragment;
import com.ralnolor.home.ui.activity.LBaseActivity;

public class BrowserActivity extends LBaseActivity {

  private BrowserFragment fragment;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_with_fragment_title_container);
    addFragment();
  }

  private void addFragment() {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    fragment = new BrowserFragment();
    // getExtras() can be null, and then the fragment gets null arguments.
    if (getIntent() != null) {
      fragment.setArguments(getIntent().getExtras());
    }
    // replace() removes whatever fragment_container already holds, so a fragment restored after
    // recreation is swapped for the fresh one made here.
    transaction.replace(R.id.fragment_container, fragment);
    transaction.commit();
  }
}
