package com.ralnolor.home.shell;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolor.home.R;
import com.ralnolor.home.Screens;
import com.ralnolor.home.ui.activity.MainActivity;
import com.ralnolor.home.ui.activity.SettingActivity;
import com.ralnolor.home.ui.activity.SettingCheckUpgradeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper of the shell tests: plays the system's part around the app (starting the activities
 * and services it asks for, answering permission requests, the passing of time) and closes the
 * screens after each test.
 */
final class Shell extends Screens {

    private static final Map<Class<?>, ServiceController<?>> services = new HashMap<>();

    private Shell() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A link opened the way the system does: MainActivity (its VIEW filter) with the link as data. */
    static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClassName(app(), MainActivity.class.getName());
    }

    /** Hands the app's starts of this service to it, as the system does (one running instance). */
    @SuppressWarnings("unchecked")
    static <T extends Service> T runServices(Class<T> type) {
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                ServiceController<T> service = (ServiceController<T>) services.get(type);
                if (service == null) {
                    service = Robolectric.buildService(type, intent).create();
                    services.put(type, service);
                }
                service.withIntent(intent).startCommand(0, 1);
            }
        }
        ShadowLooper.idleMainLooper();
        return services.containsKey(type) ? type.cast(services.get(type).get()) : null;
    }

    /** Answers each permission request of the activity as the system dialog would. */
    static List<String> answerPermissions(Activity activity, boolean grant) {
        List<String> asked = new ArrayList<>();
        ShadowActivity shadow = shadowOf(activity);
        for (ShadowActivity.IntentForResult request; (request = shadow.peekNextStartedActivityForResult()) != null; ) {
            shadow.getNextStartedActivityForResult();
            String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            if (names == null) {
                continue;
            }
            asked.addAll(Arrays.asList(names));
            int[] results = new int[names.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (grant) {
                shadowOf(app()).grantPermissions(names);
            }
            Intent answer = new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            shadow.receiveResult(request.intent, Activity.RESULT_OK, answer);
            ShadowLooper.idleMainLooper();
        }
        return asked;
    }

    /** The topmost window (screen, dialog or popup) holding a view with this id, or null. */
    static View window(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).findViewById(id) != null) {
                return roots.get(i);
            }
        }
        return null;
    }

    /** The view showing exactly this text under the root, or null. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row (the nearest clickable view) showing this text. */
    static View tapText(View root, String text) {
        View view = withText(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        tap(view);
        return view;
    }

    /** The text of the latest toast, a plain or a custom one. */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        View view = toast.getView();
        while (view instanceof ViewGroup && !(view instanceof TextView)) {
            view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
        }
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Starts the app's main screen and opens Settings from the Me tab; returns its content. */
    static View openSettings() {
        return openSettings(start(MainActivity.class, null)).findViewById(android.R.id.content);
    }

    static SettingActivity openSettings(MainActivity main) {
        tapText(main.findViewById(R.id.layout_settings), app().getString(R.string.me_setting));
        return startNext(main);
    }

    /** Settings, then its check-upgrade row: the upgrade screen. */
    static SettingCheckUpgradeActivity openUpgrade() {
        SettingActivity settings = openSettings(start(MainActivity.class, null));
        tapText(settings.findViewById(android.R.id.content), app().getString(R.string.settings_checkupgrade));
        return startNext(settings);
    }

    /** Closes the screens and the services of a test. */
    public static void closeAll() {
        Screens.closeAll();
        for (ServiceController<?> service : services.values()) {
            service.destroy();
        }
        services.clear();
        ShadowLooper.idleMainLooper();
    }
}
