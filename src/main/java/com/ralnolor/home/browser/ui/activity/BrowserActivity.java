package com.ralnolor.home.browser.ui.activity;

import android.os.Bundle;
import android.support.annotation.af;
import android.support.v4.app.t;

import com.ralnolor.home.R;
import com.ralnolor.home.browser.ui.fragment.BrowserFragment;
import com.ralnolor.home.ui.activity.LBaseActivity;

public class BrowserActivity extends LBaseActivity {

  private BrowserFragment fragment;

  @Override
  protected void onCreate(@af Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_with_fragment_title_container);
    addFragment();
  }

  private void addFragment() {
    t transaction = getSupportFragmentManager().a();
    fragment = new BrowserFragment();
    if (getIntent() != null) {
      fragment.setArguments(getIntent().getExtras());
    }
    transaction.b(R.id.fragment_container, fragment);
    transaction.i();
  }
}
