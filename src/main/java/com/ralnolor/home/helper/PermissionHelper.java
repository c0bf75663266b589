/*
 * Static helpers for startup prompts. The install prompt is delegated to ApkUpgradeManager. The
 * phone-state permission request, once answered, announces the answer on EventBus, re-collects
 * device info and notifies AppSetup.
 */
package com.ralnolor.home.helper;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import com.ralnolor.home.app.AppSetup;
import com.ralnolor.home.base.util.PermissionUtil;
import com.ralnolor.home.model.holder.PhoneStateEvent;
import com.ralnolor.home.support.bus.event.NoticeEvent;
import com.ralnolor.home.ui.activity.LBaseActivity;

import org.greenrobot.eventbus.EventBus;

public class PermissionHelper {
    private LBaseActivity activity;

    public PermissionHelper(LBaseActivity activity) {
        this.activity = activity;
    }

    public static boolean showInstallDialog(Activity context, DialogInterface.OnDismissListener listener) {
        return ApkUpgradeManager.getInstance(context).showInstallDialogIfNeeded(context, listener);
    }

    public static void requestPhoneStatePermission(final Activity activity) {
        PermissionUtil.requestPermissions(activity, new PermissionUtil.PermissionCallback() {
            @Override
            public void onResult(String permission, boolean granted) {
                // Only the granted flag's permission name is checked, not the flag itself, so
                // these steps also run when the permission was denied.
                if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                    EventBus.getDefault().post(new PhoneStateEvent());
                    DeviceInfoCollector.getInstance(activity.getApplicationContext()).collect();
                    AppSetup.onPhoneStateGranted();
                }
            }
        });
    }

    /**
     * A sticky post keeps the latest NoticeEvent, so subscribers that register later still receive
     * it.
     */
    public static void postEvent(Activity activity) {
        EventBus.getDefault().postSticky(new NoticeEvent());
    }
}
