/*
 * Hosts SettingCheckUpgradeFragment in a fragment container and passes it the launching intent's
 * extras as arguments; the fragment supplies the whole screen.
 */
package com.ralnolor.home.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralnolor.home.R;
import com.ralnolor.home.ui.fragment.SettingCheckUpgradeFragment;

public class SettingCheckUpgradeActivity extends LBaseActivity {

    private SettingCheckUpgradeFragment upgradeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_fragment_container);
        addUpgradeFragment();
    }

    private void addUpgradeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        upgradeFragment = new SettingCheckUpgradeFragment();
        if (getIntent() != null)
            upgradeFragment.setArguments(getIntent().getExtras());
        // replace removes any fragment already in the container, so each onCreate, including a
        // recreate, ends with one fresh fragment.
        transaction.replace(R.id.fragment_container, upgradeFragment);
        transaction.commit();
    }

}
