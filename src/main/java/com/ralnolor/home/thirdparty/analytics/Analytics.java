package com.ralnolor.home.thirdparty.analytics;

import android.content.Context;

import com.ralnolor.home.log.Logger;
import com.umeng.a.c_2;

import java.util.List;
import java.util.Map;

/**
 * Static wrappers that pass their arguments on unchanged. Nothing here checks for null or ranges.
 */
public class Analytics {
  public static void onResume(Context context) {
    c_2.b(context);
  }
  public static void onPause(Context context) {
    c_2.a(context);
  }
  public static void setDebugMode(boolean debug) {
    c_2.e(debug);
  }

  public static void trackEvent(Context context, String event) {
    // Every tracked event name also goes through Logger.error, so it appears in the log at error
    // level.
    Logger.error(event);
    c_2.b(context, event);
  }
  public static void reportError(Context context, Throwable throwable) {
    c_2.a(context, throwable);
  }
  /**
   * EventFactory builds the event objects this method takes.
   */
  public static void trackEventObject(c_2.b_2 event) {
    c_2.a(event);
  }
  public static void setLocation(double latitude, double longitude) {
    c_2.a(latitude, longitude);
  }
  public static void setCatchUncaught(boolean catchUncaught) {
    c_2.a(catchUncaught);
  }
  public static void setEncryptEnabled(boolean isEnabled) {
    c_2.b(isEnabled);
  }
  public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    c_2.c(updateOnlyWifi);
  }
  public static void flush(Context context) {
    c_2.c(context);
  }
  public static void trackEventWithTags(Context context, List<String> tags, int du, String userInfo) {
    c_2.a(context, tags, du, userInfo);
  }
  public static void trackPage(Context context, String pageName) {
    c_2.c(context, pageName);
  }
  public static void trackEventWithLabel(Context context, String event, String label) {
    c_2.a(context, event, label);
  }
  public static void trackEventWithMap(Context context, String event, Map<String, String> map) {
    c_2.a(context, event, map);
  }
  public static void trackEventWithMapCount(Context context, String event, Map<String, String> map, int du) {
    c_2.a(context, event, map, du);
  }
}
