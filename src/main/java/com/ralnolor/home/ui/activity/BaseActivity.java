/*
 * Root activity that gives every screen swipe-to-go-back, a one-time read of the screen size and a
 * shared handler, and reports resume and pause to Analytics. The swipe helper is built in onCreate
 * and driven through the lifecycle. The SwipeBackActivityBase methods and findViewById go through
 * it. The handler is emptied when the activity is destroyed.
 */
package com.ralnolor.home.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.ralnolor.home.common.config.VersionInfo;
import com.ralnolor.home.support.init.AppInitializer;
import com.ralnolor.home.thirdparty.analytics.Analytics;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public class BaseActivity extends AppCompatActivity implements SwipeBackActivityBase {
    private SwipeBackActivityHelper swipeHelper;
    /**
     * Created during construction on the main thread, so posted runnables run on the UI thread.
     */
    protected Handler handler = new Handler();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeHelper = new SwipeBackActivityHelper(this);
        // swipeHelper.onActivityCreate() runs in onCreate and swipeHelper.onPostCreate() in onPostCreate.
        // getSwipeBackLayout() needs the helper, so subclasses may call it only after
        // super.onCreate.
        swipeHelper.onActivityCreate();
        readScreenMetrics();
    }

    /**
     * Calls AppInitializer.init with the application. This version has no guard of its own;
     * LBaseActivity overrides it to run the setup once per process.
     */
    protected void initImageCache() {
        AppInitializer.init(getApplication());
    }

    private void readScreenMetrics() {
        // A screenWidth of 0 marks the static values as unread, so only the first activity created
        // measures the display.
        if (VersionInfo.screenWidth == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            VersionInfo.screenWidth = dm.widthPixels;
            VersionInfo.screenHeight = dm.heightPixels;
            VersionInfo.density = dm.density;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Drops every pending runnable and message, such as the delayed task BaseMainActivity
        // posts, so none runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Falls back to the swipe helper's lookup when the normal search finds nothing. Before
        // onCreate creates the helper, the null result is returned as is.
        if (v == null && swipeHelper != null)
            return swipeHelper.findViewById(id);
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
