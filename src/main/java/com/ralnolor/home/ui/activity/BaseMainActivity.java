/*
 * Root for the app's main screen. On creation it registers for events, asks for the phone state
 * permission, opens any internal link in the launching intent and starts LService. It also
 * registers for push unless the push_switch preference is false. When the permission flow ends, an
 * event leads, after 300 ms and an optional install dialog, to a refresh tip dialog shown only
 * once. Back must be pressed twice within a second to leave. onDestroy stops the service, releases
 * AppManager and unregisters from EventBus.
 */
package com.ralnolor.home.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ralnolor.home.application.AppManager;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.feed.ui.dialog.FeedRefreshTipDialog;
import com.ralnolor.home.helper.PermissionHelper;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.model.event.PermissionRequestEndEvent;
import com.ralnolor.home.service.LService;
import com.ralnolor.home.thirdparty.xg.PushHelper;
import com.ralnolor.home.ui.toast.BaseToast;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseMainActivity extends LBaseActivity {

    /**
     * Time of the last back press that showed the exit toast, or 0 before the first one.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept paired with EventBus unregister(this) in onDestroy, so this instance gets events only
        // between the two calls.
        EventBus.getDefault().register(this);
        PermissionHelper.requestPhoneStatePermission(this);
        getSwipeBackLayout().setEnableGesture(false);
        handleIntent(getIntent());
        Intent intent = new Intent(this, LService.class);
        startService(intent);
        // push_switch defaults to true, so push is registered unless the preference was saved as
        // false.
        if (PrefsUtils.getBoolean(getApplicationContext(), "push_switch", true)) {
            PushHelper.register(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The click result returned here is passed to PushHelper.openFeedDetail. It is paired with
        // onActivityStoped in onPause.
        XGPushClickedResult result = XGPushManager.onActivityStarted(this);
        PushHelper.openFeedDetail(this, result);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Only URIs that Router calls internal are opened, and intents with no data or other URIs are
     * ignored. This runs for the launching intent and for each new one.
     */
    protected void handleIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null && Router.isInternalUrl(uri.toString())) {
            Router.openUrl(this, uri.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the service started in onCreate before the base teardown clears the handler.
        stopService(new Intent(this, LService.class));
        AppManager.getInstance().release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 5000 ms shows the toast and stores 5000. A second press at 5600
            // is 600 ms later, under 1000, so the base class handles back. A press at 6200 instead
            // shows the toast again and restarts the window. The > 0 test makes the very first
            // press always show the toast.
            if (lastBackPressTime > 0 && System.currentTimeMillis() - lastBackPressTime < 1000) {
                return super.onKeyDown(keyCode, event);
            } else {
                BaseToast.showTextFor(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionRequestEnd(PermissionRequestEndEvent event) {
        // The 300 ms delay goes through the shared handler, which BaseActivity empties in
        // onDestroy, so the task is dropped if the screen is destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        afterPermissionRequest();
                    }
                };
                // If showInstallDialog returns false, the follow-up runs at once; otherwise it
                // waits for the dismiss listener passed in.
                if (!PermissionHelper.showInstallDialog(BaseMainActivity.this, listener)) {
                    afterPermissionRequest();
                }
            }
        }, 300);
    }

    private void afterPermissionRequest() {
        showFirstRunGuide();
    }

    private void showFirstRunGuide() {
        // The flag is written right after show, so the tip appears at most once while the
        // preference is kept, whether or not the user reads it.
        boolean hasRun = PrefsUtils.getBoolean(getApplicationContext(), "key_has_shown_guide", false);
        if (!hasRun) {
            Dialog dialog = new FeedRefreshTipDialog(this);
            dialog.show();
            PrefsUtils.putBoolean(getApplicationContext(), "key_has_shown_guide", true);
        }
    }
}
