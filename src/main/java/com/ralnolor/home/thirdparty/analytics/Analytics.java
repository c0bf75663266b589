/*
 * Thin static wrappers over the Umeng MobclickAgent: each method forwards its arguments to a
 * single agent call and holds no state of its own. Session, page, error, location and upload
 * settings all go straight through. The configuration objects built by EventFactory reach the
 * agent through trackEventObject.
 */
package com.ralnolor.home.thirdparty.analytics;

import android.content.Context;

import com.ralnolor.home.log.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class Analytics {
  public static void onResume(Context context) {
    MobclickAgent.onResume(context);
  }
  public static void onPause(Context context) {
    MobclickAgent.onPause(context);
  }
  public static void setDebugMode(boolean debug) {
    MobclickAgent.setDebugMode(debug);
  }

  public static void trackEvent(Context context, String event) {
    // The event name is also written to the app log at error level before it is sent.
    Logger.error(event);
    MobclickAgent.onEvent(context, event);
  }
  public static void reportError(Context context, Throwable throwable) {
    MobclickAgent.reportError(context, throwable);
  }
  /**
   * Passes the configuration to startWithConfigure; such objects come from EventFactory.
   */
  public static void trackEventObject(MobclickAgent.UMAnalyticsConfig event) {
    MobclickAgent.startWithConfigure(event);
  }
  public static void setLocation(double latitude, double longitude) {
    MobclickAgent.setLocation(latitude, longitude);
  }
  public static void setCatchUncaught(boolean catchUncaught) {
    MobclickAgent.setCatchUncaughtExceptions(catchUncaught);
  }
  public static void setEncryptEnabled(boolean isEnabled) {
    MobclickAgent.enableEncrypt(isEnabled);
  }
  public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    MobclickAgent.openActivityDurationTrack(updateOnlyWifi);
  }
  public static void flush(Context context) {
    MobclickAgent.onKillProcess(context);
  }
  public static void trackEventWithTags(Context context, List<String> tags, int du, String userInfo) {
    // du is passed through unchanged as the agent's integer argument, along with the tag list and
    // user info.
    MobclickAgent.onEvent(context, tags, du, userInfo);
  }
  public static void trackPage(Context context, String pageName) {
    MobclickAgent.reportError(context, pageName);
  }
  public static void trackEventWithLabel(Context context, String event, String label) {
    MobclickAgent.onEvent(context, event, label);
  }
  public static void trackEventWithMap(Context context, String event, Map<String, String> map) {
    // Each map entry is sent as an attribute of the named event.
    MobclickAgent.onEvent(context, event, map);
  }
  public static void trackEventWithMapCount(Context context, String event, Map<String, String> map, int du) {
    // du goes to onEventValue as the event's numeric value, alongside the attribute map.
    MobclickAgent.onEventValue(context, event, map, du);
  }
}
