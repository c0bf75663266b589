/*
 * Checks several screens reached from MainActivity and from links: the about screen, the in-app
 * browser, sharing an article, the feedback route with unknown routes, and the first-run guides.
 * Links go through Router, and the Shell helpers start the screens, follow started intents and
 * read toasts. The backend server, started once, is kept to build page URLs. LegacyToast is set
 * for the whole class so toast text can be read, and closeAll ends every screen after each test.
 */
package com.ralnolor.home.shell;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.browser.ui.activity.BrowserActivity;
import com.ralnolor.home.feed.ui.activity.FeedDetailActivity;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.ui.activity.AboutActivity;
import com.ralnolor.home.ui.activity.FontSettingGuideActivity;
import com.ralnolor.home.ui.activity.GuideActivity;
import com.ralnolor.home.ui.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

import backend.BackendServer;

import static com.ralnolor.home.shell.Shell.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 (about), 7 (browser), 8 (router actions) and 9 (the guide screens). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyToast.class)
public class ScreensTest {

    /**
     * Kept so tests can build URLs on the running backend.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() {
        server = TestBackend.start();
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void aboutShowsTheVersionAndCopiesTheMailAddress() {
        MainActivity main = start(MainActivity.class, null);
        // Opens the about screen by tapping the settings row that shows the about text.
        tapText(main.findViewById(R.id.layout_settings), app().getString(R.string.setting_about));
        AboutActivity about = startNext(main);
        assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // Tapping the mail address copies it to the clipboard and shows a confirming toast.
        tap(about.findViewById(R.id.tv_mail));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service@homeapp.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app().getString(R.string.copy_email_tips), toastText());
    }

    @Test
    public void browserLinkShowsTheStandInPageWithItsTitle() throws IOException {
        String page = server.url() + "/share/article/101.html";
        // The page URL is passed as the url parameter of a /browser link, so MainActivity routes
        // it to BrowserActivity.
        MainActivity main = start(MainActivity.class, link(Router.buildUrlWithParams("/browser",
                Collections.singletonMap("url", page))));
        BrowserActivity browser = startNext(main);
        WebView web = (WebView) browser.findViewById(R.id.web_view);
        // The shadow only records the last URL loaded; no page is rendered.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // the WebView engine's part: the page arrives and its title is reported
        String html;
        try (InputStream in = new URL(page).openStream()) {
            // A Scanner split on \A, the start of input, returns the whole stream as one token.
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        shadowOf(web).getWebChromeClient().onReceivedTitle(web,
                html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>")));
        assertEquals("小户型收纳的十个办法", ((TextView) browser.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void shareFromAnArticleReachesWeChatThroughTheSharePopup() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installed so that the share popup's chat option has an app to share to.
        shadowOf(app().getPackageManager()).installPackage(weChat);
        MainActivity main = start(MainActivity.class, link("xs://m.homeapp.example/feed_detail?aid=101"));
        FeedDetailActivity detail = startNext(main);
        // Waits for the article title to appear, so the detail screen has loaded before sharing
        // starts.
        TestBackend.waitFor(() -> withText(detail.findViewById(android.R.id.content), "小户型收纳的十个办法") != null);
        tap(detail.findViewById(R.id.tv_share));
        View popup = window(R.id.layout_share_weichat);
        tap(popup.findViewById(R.id.layout_share_weichat));
        idle(300);
        // Once a share target is chosen, the popup closes.
        assertNull(window(R.id.layout_share_weichat));
        assertEquals(app().getString(R.string.share_success), toastText());
        // The first log line under the share tag must name the target and contain the article's
        // share path.
        String shared = ShadowLog.getLogsForTag("UMShareAPI").get(0).msg;
        assertTrue(shared, shared.startsWith("share to WEIXIN") && shared.contains("/share/article/101.html"));
    }

    @Test
    public void feedbackAsksForTheCameraThenOpensFeedbackAndUnknownPathsDoNothing() {
        ActivityController<MainActivity> main = launch(MainActivity.class, null);
        // Denies the permission requests made at start.
        answerPermissions(main.get(), false);
        main.newIntent(link("xs://m.homeapp.example/feedback"));
        // The feedback link then asks for the camera only, and denying it shows a toast.
        assertEquals(Collections.singletonList(android.Manifest.permission.CAMERA), answerPermissions(main.get(), false));
        assertEquals(app().getString(R.string.permission_rejected_tips), toastText());
        // Feedback still opens after the camera is denied.
        assertEquals("com.alibaba.sdk.android.feedback.impl.FeedbackActivity",
                nextScreen(main.get()).getComponent().getClassName());

        // The router returns false for paths it does not handle and starts no screen.
        assertFalse(Router.openUrl(main.get(), "xs://m.homeapp.example/nursinghome"));
        assertFalse(Router.openUrl(main.get(), "xs://m.homeapp.example/select_city"));
        assertNull(nextScreen(main.get()));
    }

    @Test
    public void guideScreensAreDeclaredAndTheFontGuideSavesTheChosenSize() throws PackageManager.NameNotFoundException {
        PackageManager pm = app().getPackageManager();
        // getActivityInfo throws NameNotFoundException if the activity is not declared, which
        // fails the test.
        pm.getActivityInfo(new ComponentName(app(), GuideActivity.class), 0);
        pm.getActivityInfo(new ComponentName(app(), FontSettingGuideActivity.class), 0);
        GuideActivity guide = start(GuideActivity.class, null);
        tap(guide.findViewById(R.id.enter));
        assertTrue(guide.isFinishing());

        FontSettingGuideActivity fontGuide = launch(FontSettingGuideActivity.class, null).windowFocusChanged(true).get();
        View next = fontGuide.findViewById(R.id.tv_next_step);
        assertFalse(next.isEnabled());
        // The next-step button stays disabled at first; five seconds of looper time enable it.
        idle(5000);
        assertTrue(next.isEnabled());
        View seekBar = fontGuide.findViewById(R.id.seekbar);
        touch(seekBar, MotionEvent.ACTION_DOWN);
        // A press and release at the right end of the seek bar pick the largest size.
        touch(seekBar, MotionEvent.ACTION_UP);
        assertTrue(fontGuide.findViewById(R.id.tv_huge).isSelected());
        TextView sample = (TextView) fontGuide.findViewById(R.id.tv_content);
        // The sample text is then 24 sp, converted to pixels with the display metrics and compared
        // within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, app().getResources().getDisplayMetrics()),
                sample.getTextSize(), 0.01f);
        tap(next);
        assertTrue(fontGuide.isFinishing());
        closeAll();
        // Settings then show the third entry of the font array, which is the size the guide saved.
        assertNotNull(withText(openSettings(), app().getResources().getStringArray(R.array.font)[2]));
    }

    /** A finger at the right end of the view. */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // x is the width minus one, the last pixel inside the view, and y is its vertical middle;
        // the event is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() - 1, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
