/*
 * Robolectric tests of the app's start. They cover the splash-to-guides-to-main sequence, the
 * circle hint, link handling, the double-back exit and what follows the permission request. Shell
 * plays the system's part: it starts screens, answers permission dialogs, hands over started
 * services and advances the clock. Tests that start the app twice rely on closeAll between the two
 * starts. Stored first-run state survives that reset, so the second pass checks that guides, hint
 * and tip dialog show only once.
 */
package com.ralnolor.home.shell;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.app.Activity;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.feed.ui.activity.FeedDetailActivity;
import com.ralnolor.home.feed.ui.dialog.FeedRefreshTipDialog;
import com.ralnolor.home.service.LService;
import com.ralnolor.home.ui.activity.AboutActivity;
import com.ralnolor.home.ui.activity.FontSettingGuideActivity;
import com.ralnolor.home.ui.activity.GuideActivity;
import com.ralnolor.home.ui.activity.MainActivity;
import com.ralnolor.home.ui.activity.SplashActivity;
import com.ralnolor.home.ui.fragment.MainActivityFragment;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.ralnolor.home.shell.Shell.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 1 (start: splash, first-run guides and circle hint, main, links, permission, push, back) and job 3 (what follows the permission request). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyToast.class)
public class StartTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void launcherShowsSplashForTwoSecondsThenGuidesOnceThenMainScreenWithCircleHint() {
        // The package's launch intent must resolve to SplashActivity.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = start(SplashActivity.class, launch);
        // Timing check: nothing is started at 1900 ms, and the next screens appear by 2100 ms, so
        // the splash waits about two seconds.
        idle(1900);
        assertNull(nextScreen(splash));
        idle(200);
        GuideActivity guide = startNext(splash); // the top of the three started screens
        // The two remaining intents are read in turn; the test launches the first as
        // FontSettingGuideActivity and the second as MainActivity.
        Intent fonts = nextScreen(splash);
        Intent underGuides = nextScreen(splash);
        assertTrue(splash.isFinishing());
        assertEquals("立即进入", ((TextView) guide.findViewById(R.id.enter)).getText().toString());
        tap(guide.findViewById(R.id.enter));
        assertTrue(guide.isFinishing());
        // The focus change is delivered and 5 s of clock time pass before the next-step button is
        // tapped.
        FontSettingGuideActivity fontGuide = launch(FontSettingGuideActivity.class, fonts).windowFocusChanged(true).get();
        idle(5000);
        tap(fontGuide.findViewById(R.id.tv_next_step));
        assertTrue(fontGuide.isFinishing());
        MainActivity main = start(MainActivity.class, underGuides);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainActivityFragment);
        // Exactly these two permissions must be requested, in this order; all are granted.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                answerPermissions(main, true));
        // A non-null result means the app asked for LService and an instance is now running.
        assertNotNull(runServices(LService.class));
        assertNotNull(XGPushConfig.getToken(main));
        idle(200);
        // The hint popup appears 200 ms after main and shows the circle-guide string.
        PopupWindow hint = shadowOf(app()).getLatestPopupWindow();
        assertTrue(hint.isShowing());
        assertEquals(app().getString(R.string.shell_circle_guide), ((TextView) hint.getContentView()).getText().toString());
        closeAll();

        splash = start(SplashActivity.class, launch);
        idle(2100);
        main = startNext(splash);
        // On the second start the splash opens main directly, with no guide screens queued.
        assertNull(nextScreen(splash));
        idle(200);
        // The latest popup is still the first run's instance, which shows no new hint was created.
        assertSame(hint, shadowOf(app()).getLatestPopupWindow());
    }

    @Test
    public void linkOpensItsScreenOnStartAndWhileRunning() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("xs://m.homeapp.example/about")).setPackage(app().getPackageName());
        // The system resolves a VIEW intent for this scheme within the package to MainActivity.
        assertEquals(MainActivity.class.getName(), app().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        ActivityController<MainActivity> main = launch(MainActivity.class, link("xs://m.homeapp.example/feed_detail?aid=2001"));
        Intent detail = nextScreen(main.get());
        assertEquals(FeedDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The aid query parameter of the link is passed on as the "aid" extra.
        assertEquals("2001", detail.getStringExtra("aid"));

        // newIntent delivers a link to the already running main screen.
        main.newIntent(link("xs://m.homeapp.example/about"));
        assertEquals(AboutActivity.class.getName(), nextScreen(main.get()).getComponent().getClassName());
        main.newIntent(link("https://m.homeapp.example/about"));
        // The same host and path with an https scheme must open nothing.
        assertNull(nextScreen(main.get()));
    }

    @Test
    public void secondBackWithinOneSecondExits() throws InterruptedException {
        MainActivity main = start(MainActivity.class, null);
        back(main);
        // The first press only shows the toast and does not close main.
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1200); // the app times the presses with the wall clock
        // Clearing toasts lets the next assertion see a newly shown toast rather than the old one.
        ShadowToast.reset();
        back(main);
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // Pressed right after the previous one, this press falls inside one second and finishes
        // main.
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void permissionRequestEndShowsFirstRunGuideOnce() {
        MainActivity main = start(MainActivity.class, null);
        // Even when every permission is denied, the end of the request still leads to the tip
        // dialog.
        answerPermissions(main, false);
        idle(300);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof FeedRefreshTipDialog && guide.isShowing());
        guide.dismiss();
        closeAll();

        // Resetting dialogs makes the null check below reflect the second start only.
        ShadowDialog.reset();
        main = start(MainActivity.class, null);
        answerPermissions(main, false);
        idle(300);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The back key pressed and released, handed to the activity as its window does when no view takes it. */
    private static void back(Activity activity) {
        // Both key events share the decor's dispatcher state, so the down starts tracking and the
        // up counts as a completed back press.
        KeyEvent.DispatcherState state = activity.getWindow().getDecorView().getKeyDispatcherState();
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
    }
}
