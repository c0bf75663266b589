/*
 * Hosts the account screen as a fragment declared in its layout and forwards each activity result
 * to that fragment, so results of requests started through this activity reach the fragment's
 * onActivityResult.
 */
package com.ralnolor.home.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralnolor.home.R;
import com.ralnolor.home.ui.activity.LBaseActivity;

public class MyAccountActivity extends LBaseActivity {

    private Fragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        contentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        contentFragment.onActivityResult(requestCode,resultCode,data);
    }

}
