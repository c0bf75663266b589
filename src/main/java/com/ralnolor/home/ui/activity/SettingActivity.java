package com.ralnolor.home.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralnolor.home.R;
import com.ralnolor.home.ui.fragment.SettingFragment;

/**
 * Hosts SettingFragment in the shared container layout; opened by the router's "/setting" path.
 */
public class SettingActivity extends LBaseActivity {

    private SettingFragment settingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_fragment_container);
        addSettingFragment();
    }

    /**
     * Same steps as SettingCheckUpgradeActivity.addUpgradeFragment: launch extras become arguments.
     */
    private void addSettingFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        settingFragment = new SettingFragment();
        if (getIntent() != null)
            settingFragment.setArguments(getIntent().getExtras());
        transaction.replace(R.id.fragment_container, settingFragment);
        transaction.commit();
    }

}
