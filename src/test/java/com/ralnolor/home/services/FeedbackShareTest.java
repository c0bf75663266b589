/*
 * Drives two flows on Robolectric against TestBackend: a feedback deep link handed to MainActivity
 * at launch, and sharing an article from FeedDetailActivity through its share popup. Each test
 * first prepares the app's environment, such as a granted permission or an installed package. It
 * then starts the screen and checks either the next started screen or the latest toast.
 */
package com.ralnolor.home.services;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.ralnolor.home.R;
import com.ralnolor.home.Screens;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.feed.ui.activity.FeedDetailActivity;
import com.ralnolor.home.shell.LegacyToast;
import com.ralnolor.home.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Feedback (Alibaba stand-in) and sharing (Umeng stand-in). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackShareTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void feedbackLinkThatStartsTheAppOpensFeedbackScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // With the camera already granted, the link goes straight to the feedback screen, with no
        // permission prompt in between.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // setClass keeps the ACTION_VIEW link but routes it to MainActivity, as when a link starts
        // the app.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xs://m.homeapp.example/feedback")).setClass(app, MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        assertEquals(FeedbackActivity.class.getName(), Screens.nextScreen(main).getComponent().getClassName());
    }

    @Test
    @Config(shadows = LegacyToast.class)
    public void sharingAnArticleReportsBack() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers the package with the shadow package manager so the share target counts as
        // installed.
        shadowOf(app.getPackageManager()).installPackage(weChat);

        Intent intent = new Intent(app, FeedDetailActivity.class).putExtra("aid", "101");
        Activity detail = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();
        TextView comments = detail.findViewById(R.id.tv_comment_num);
        // A non-empty comment count shows the article has loaded from the backend.
        TestBackend.waitFor(() -> comments.getText().length() > 0);

        // Advances the main looper clock by a second so that delayed work posted while the screen
        // loaded runs before the tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        detail.findViewById(R.id.tv_share).performClick();
        ShadowLooper.idleMainLooper();
        // The share choices sit in a popup window, which is found through the application shadow
        // rather than among the activity's views.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.layout_share_weichat).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }
}
