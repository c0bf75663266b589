/*
 * Checks three storage paths under Robolectric. A CacheStore entry is read back through
 * ApkUpgradeManager until its lifetime ends or the APK is deleted. FeedItemEntity rows are written
 * with insertOrReplaceInTx and read back for one channel by a cache-only FeedListRequest.
 * PrefsUtils values are written by type and then found in the default SharedPreferences. All tests
 * share the application context and the DatabaseHolder DAO.
 */
package com.ralnolor.home.core;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ralnolor.home.TestBackend;
import com.ralnolor.home.feed.model.api.FeedsApi;
import com.ralnolor.home.feed.request.FeedListRequest;
import com.ralnolor.home.feed.ui.view.entity.FeedItemEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedsEntity;
import com.ralnolor.home.helper.ApkUpgradeManager;
import com.ralnolor.home.helper.DatabaseHolder;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.model.cache2.CacheFactory;
import com.ralnolor.home.model.cache2.CacheStore;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.ui.view.entity.ApkInfoEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The disk cache with expiry, the greenDAO tables behind the cached lists, and the typed prefs. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * JUnit runs this once, before any test of the class, so every test here uses the same started
     * backend.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * An entity that carries only an id, so each assertion can tell which put was read back last.
     */
    private static ApkInfoEntity apkInfo(int id) {
        ApkInfoEntity entity = new ApkInfoEntity();
        entity.setId(id);
        return entity;
    }

    @Test
    public void cacheStoreReadsBackUntilItsTimeRunsOut() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        CacheStore store = CacheFactory.obtainDefault(context);
        store.put("apkinfo", apkInfo(7));           // as UpgradeService keeps a downloaded APK's info
        assertEquals(7, ApkUpgradeManager.getCachedApkInfo(context).getId());
        // The same key again, now with a lifetime argument of 60; the read returns the newer
        // entity, so a put replaces the entry instead of adding one.
        store.put("apkinfo", apkInfo(8), 60);
        assertEquals(8, ApkUpgradeManager.getCachedApkInfo(context).getId());
        // A lifetime of 0 makes the entry expire; the 20 ms sleep lets time pass beyond the write,
        // so the next read must give null.
        store.put("apkinfo", apkInfo(9), 0);
        Thread.sleep(20);
        assertNull(ApkUpgradeManager.getCachedApkInfo(context));
        // Entry 10 has no lifetime, so only deleteApk can explain the null read that follows.
        store.put("apkinfo", apkInfo(10));
        ApkUpgradeManager.deleteApk(context);
        assertNull(ApkUpgradeManager.getCachedApkInfo(context));
    }

    /**
     * The title comes from the aid (aid 4 gives "t4"), and tagsJson is stored as given; the final
     * assertion expects getTags() to turn "[\"b\"]" into a list printed as [b].
     */
    private static FeedItemEntity item(long aid, int cid, long time, String tagsJson) {
        FeedItemEntity item = new FeedItemEntity();
        item.setAid(aid);
        item.setCid(cid);
        item.setTitle("t" + aid);
        item.setTimeInfo(time);
        item.setTagsStr(tagsJson);
        return item;
    }

    @Test
    public void storedFeedRowsComeBackPerChannelNewestFirst() {
        // written the way FeedListRequest stores a page, read through the list's cache-only mode
        DatabaseHolder.getDao().getFeedItemEntityDao().insertOrReplaceInTx(Arrays.asList(
                item(1, 2, 100, "[\"a\"]"), item(2, 2, 300, null), item(3, 3, 200, null), item(4, 2, 200, null)));
        // Inserting aid 1 again replaces its row instead of duplicating it, so the later time 400
        // and the tags ["b"] take effect.
        DatabaseHolder.getDao().getFeedItemEntityDao().insertOrReplaceInTx(item(1, 2, 400, "[\"b\"]"));
        // CACHE_ONLY makes the request answer from the stored rows; the test collects the result
        // through onError, the only callback it overrides.
        ItemData itemData = new ItemData();
        itemData.setCacheMode(ItemData.CACHE_ONLY);
        final List<FeedsEntity> got = new ArrayList<>();
        new FeedListRequest(FeedsApi.getFeedsByChannel("feeds", 2, "init", 0), itemData,
                new BaseCallback<FeedsEntity>() {
                    @Override
                    public void onError(FeedsEntity entity) {
                        got.add(entity);
                    }
                }).execute();
        // The request answers on another thread, so the test waits until the callback has added
        // its entity.
        TestBackend.waitFor(() -> !got.isEmpty());
        List<String> rows = new ArrayList<>();
        for (FeedItemEntity e : got.get(0).getFeeds()) {
            rows.add(e.getAid() + ":" + e.getTags());
        }
        // Channel 2 holds aid 1 (time 400), aid 2 (300) and aid 4 (200), sorted newest first; aid
        // 3 belongs to channel 3 and is left out.
        assertEquals(Arrays.asList("1:[b]", "2:null", "4:null"), rows);
    }

    @Test
    public void typedPrefsLandInTheDefaultPrefs() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsUtils.putBoolean(context, "download_auto_wifi", false);       // the settings switch
        assertFalse(PrefsUtils.get(context, "download_auto_wifi", true));  // as UpgradeService reads it
        // A read straight from the platform's default SharedPreferences shows that the value was
        // written there.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("download_auto_wifi", true));
        PrefsUtils.putLong(context, "show_install_dialog_time7", 1234L);
        PrefsUtils.putInt(context, "show_install_dialog_count7", 2);
        // Each default matches the type stored: 0L for the long and 0 for the int.
        assertEquals(1234L, PrefsUtils.get(context, "show_install_dialog_time7", 0L));
        assertEquals(2, PrefsUtils.get(context, "show_install_dialog_count7", 0));
        // A string written under the explicitly named default prefs is not seen by the getString
        // overload without a name, which must therefore read a different store.
        PrefsUtils.putString(context, "font", "big", PrefsUtils.DEFAULT_PREFS_NAME);
        assertEquals("big", PrefsUtils.getString(context, "font", null, PrefsUtils.DEFAULT_PREFS_NAME));
        assertNull(PrefsUtils.getString(context, "font", null));
    }
}
