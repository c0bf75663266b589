/*
 * Builds MobclickAgent configuration objects by forwarding the context, id and label, plus an
 * optional scenario type and flag, to the matching constructor. The results are meant for
 * Analytics.trackEventObject.
 */
package com.ralnolor.home.thirdparty.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class EventFactory {
  public MobclickAgent.UMAnalyticsConfig createEvent(
    Context context, String id, String label
  ) {
    return new MobclickAgent.UMAnalyticsConfig(context, id, label);
  }

  public MobclickAgent.UMAnalyticsConfig createEventWithCategory(
      Context context, String id, String label,
      MobclickAgent.EScenarioType category
  ) {
    return new MobclickAgent.UMAnalyticsConfig(context, id, label, category);
  }

  public MobclickAgent.UMAnalyticsConfig createEventWithFlag(
    Context context, String id, String label,
    MobclickAgent.EScenarioType category, Boolean flag
  ) {
    // flag is unboxed here, so a null Boolean throws NullPointerException.
    return new MobclickAgent.UMAnalyticsConfig(context, id, label, category, flag.booleanValue());
  }
}
