package com.ralnolor.home.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ralnolor.home.R;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.support.bus.event.CircleGuideEvent;
import com.ralnolor.home.thirdparty.xg.PushHelper;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens MainActivity after 2 s (under the first-run guides until they have been shown), or jumps
 * straight to a feed detail when resumed from a push carrying an aid.
 */
public class SplashActivity extends LBaseActivity {

    private static final long SPLASH_DURATION_MS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSwipeBackLayout().setEnableGesture(false);
        setContentView(R.layout.activity_splash);
        splashTimer.start();
    }

    /**
     * onTick does nothing; only onFinish matters, so the 200 ms interval has no visible effect.
     */
    private CountDownTimer splashTimer = new CountDownTimer(SPLASH_DURATION_MS, 200) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            startMainActivity();
        }
    };

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // Until the font guide has been shown: the main screen, the font guide over it, the welcome
        // guide on top; each guide finishes back to the one under it.
        if (!PrefsUtils.getBoolean(this, "fontsetting_guide", false)) {
            startActivities(new Intent[]{intent, new Intent(this, FontSettingGuideActivity.class), new Intent(this, GuideActivity.class)});
        } else {
            startActivity(intent);
        }
        // Sticky, so the main screen shows the circle hint (once) when it comes up.
        EventBus.getDefault().postSticky(new CircleGuideEvent());
        // No enter animation; only the splash fades out.
        overridePendingTransition(0, android.R.anim.fade_out);
        finish();
    }


    @Override
    protected void onDestroy() {
        // Cancelling here keeps a splash that left early for a feed detail from also starting
        // MainActivity when the timer ends.
        splashTimer.cancel();
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        XGPushClickedResult result = XGPushManager.onActivityStarted(this);
        String aid = PushHelper.getAid(result);
        // A null or empty aid keeps the normal timer path.
        if (!TextUtils.isEmpty(aid))
            navigateToFeedDetail(aid);
    }

    private void navigateToFeedDetail(String aid) {
        Map<String, String> params = new HashMap<>();
        params.put("aid", aid);
        Intent intent = new Intent(this, MainActivity.class);
        // Builds a "/feed_detail" link with the aid. BaseMainActivity.handleIntent opens it if
        // Router treats it as internal.
        intent.setData(Uri.parse(Router.buildUrlWithParams("/feed_detail", params)));
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //此处屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed so the splash cannot be left before it moves on.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
