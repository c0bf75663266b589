/*
 * Plays a push notification through XGPushManager.deliverNotification, takes the intent that its
 * content PendingIntent would start, and feeds that intent to SplashActivity or MainActivity to
 * see where the app goes. A notification whose custom content has an aid must end in
 * FeedDetailActivity with that aid; one without an aid leaves the splash on its timer. The last
 * test checks that MainActivity registers for push, and that the settings switch unregisters and
 * then registers again with the same token.
 */
package com.ralnolor.home.services;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ralnolor.home.Screens;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.feed.ui.activity.FeedDetailActivity;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.ui.activity.MainActivity;
import com.ralnolor.home.ui.activity.SettingActivity;
import com.ralnolor.home.ui.activity.SplashActivity;
import com.ralnolor.home.ui.view.SettingsSwitchView;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Push (Tencent XG stand-in): notification opening, registration on the main screen and in settings. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void openedNotificationFromSplashOpensItsArticle() {
        Intent opened = deliver("{\"aid\":\"102\"}");
        // Opening a notification starts at the splash screen, not straight at the article.
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, opened).setup().get();
        // The splash forwards at once, without waiting for its timer, and the forwarded intent
        // carries the notification's data.
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        assertOpensArticle(Robolectric.buildActivity(MainActivity.class, main).setup().get(), "102");
    }

    @Test
    public void openedNotificationOnMainScreenOpensItsArticle() {
        Intent opened = deliver("{\"aid\":\"105\",\"key\":\"v\"}");
        // The same saved intent is redirected to MainActivity, as when the app is already open;
        // the extra key next to aid must not change the result.
        opened.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        assertOpensArticle(Robolectric.buildActivity(MainActivity.class, opened).setup().get(), "105");
    }

    @Test
    public void notificationWithoutAidKeepsSplashTimer() {
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "fontsetting_guide", true); // guides seen before
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, deliver("{\"key\":\"v\"}")).setup().get();
        // Without an aid, nothing starts right away.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Three seconds of looper time let the splash timer fire.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen then starts with no link data, so no article opens.
        assertNull(next.getData());
    }

    @Test
    public void mainScreenRegistersAndSettingsSwitchUnregistersAndRegisters() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Runs posted work so that registration completes and the token is stored.
        ShadowLooper.idleMainLooper();
        String token = XGPushConfig.getToken(app);
        assertNotNull(token);

        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingsSwitchView push = Screens.find(settings.getWindow().getDecorView(), SettingsSwitchView.class);
        // Each click flips the switch; a second of idle time lets the unregister or register
        // callback run before the token is read.
        push.getSwitchButton().performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(XGPushConfig.getToken(app));

        push.getSwitchButton().performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Registering again gives back the same token, not a new one.
        assertEquals(token, XGPushConfig.getToken(app));
    }

    /** Plays the push server: shows a notification with this custom content, returns what opening it starts. */
    private static Intent deliver(String customContent) {
        Application app = RuntimeEnvironment.getApplication();
        XGPushManager.deliverNotification(app, "title", "text", customContent);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification just delivered is the last one in the list; an empty list makes the
        // index fail.
        Notification[] shown = shadowOf(nm).getAllNotifications().toArray(new Notification[0]);
        Notification last = shown[shown.length - 1];
        // The PendingIntent shadow holds the intent it wraps, which is the intent that tapping the
        // notification would start.
        return shadowOf(last.contentIntent).getSavedIntent();
    }

    private static void assertOpensArticle(Activity main, String aid) {
        // Runs posted work first, so navigation queued during setup has already started its
        // screens.
        ShadowLooper.idleMainLooper();
        Intent detail;
        // Drains the started activities in order, skipping other screens, until it finds a
        // FeedDetailActivity or none are left; in the second case null fails the next assertion.
        do {
            detail = shadowOf(main).getNextStartedActivity();
        } while (detail != null && !FeedDetailActivity.class.getName().equals(detail.getComponent().getClassName()));
        assertNotNull("no article opened", detail);
        assertEquals(aid, detail.getStringExtra("aid"));
    }
}
