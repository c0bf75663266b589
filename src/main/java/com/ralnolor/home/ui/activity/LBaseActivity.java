/*
 * Adds to BaseActivity a left-edge swipe-back, a status bar helper, and process-wide setup of the
 * image cache, WeChat sharing keys, share settings and the album picker. That setup runs from
 * onCreate but only in the first instance created, guarded by a static flag.
 */
package com.ralnolor.home.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.gyf.barlibrary.ImmersionBar;
import com.ralnolor.home.common.config.ThirdPartyKeys;
import com.ralnolor.home.util.StatusBarHelper;
import com.ralnolor.home.support.album.Album;
import com.ralnolor.home.support.album.AlbumConfig;
import com.ralnolor.home.support.album.task.LocalImageLoader;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import java.util.Locale;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public abstract class LBaseActivity extends BaseActivity {

    protected ImmersionBar immersionBar;
    /**
     * Static, so it holds for the whole process. It is set before the setup calls, so later
     * activities skip them.
     */
    private static boolean platformInitialized;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImageCache();
        // Needs the helper that BaseActivity.onCreate built, so it must follow super.onCreate.
        getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        immersionBar = ImmersionBar.with(this);
        applyStatusBarDarkFont();
    }

    protected void applyStatusBarDarkFont() {
        if (ImmersionBar.isSupportStatusBarDarkFont())//判断手机是否支持字体颜色变色
            StatusBarHelper.setStatusBar(immersionBar, false);
    }

    @Override
    protected void onDestroy() {
        // immersionBar is assigned only in onCreate, so it is checked before destroy is called.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void initImageCache() {
        if (!platformInitialized) {
            platformInitialized = true;
            super.initImageCache();
            PlatformConfig.setWeixin(ThirdPartyKeys.wxAppId, ThirdPartyKeys.appSecret);
            initShareConfig();

            Album.initialize(new AlbumConfig.Build()
                    .setImageLoader(new LocalImageLoader())
                    .setLocale(Locale.getDefault())
                    .build());
        }
    }

    private void initShareConfig() {
        UMShareConfig mShareConfig = new UMShareConfig();
        // Asks the share library to require authorization when fetching user info.
        mShareConfig.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(mShareConfig);
    }

}
