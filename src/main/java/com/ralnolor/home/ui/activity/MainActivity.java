/*
 * Main screen: it hosts MainActivityFragment in its container and hands it the launching intent's
 * extras. Deep-link handling and the rest of the setup come from BaseMainActivity.
 */
package com.ralnolor.home.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralnolor.home.R;
import com.ralnolor.home.feed.ui.popup.NewFeedTipsPopup;
import com.ralnolor.home.ui.fragment.MainActivityFragment;

public class MainActivity extends BaseMainActivity {

    private MainActivityFragment mainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_fragment_container);
        addMainFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After the base class routes the new intent, it becomes the activity's intent, so later
        // getIntent calls see it.
        setIntent(intent);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        // Resets the popup's show counts when the main screen goes away.
        clearFeedTipCounts();
        super.onDestroy();
    }

    private void clearFeedTipCounts() {
        NewFeedTipsPopup.clearShowCounts();
    }

    private void addMainFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mainFragment = new MainActivityFragment();
        if (getIntent() != null)
            mainFragment.setArguments(getIntent().getExtras());
        transaction.replace(R.id.fragment_container, mainFragment);
        transaction.commit();
    }

}
