/*
 * String constants for analytics event names and the article id key.
 */
package com.ralnolor.home.thirdparty.analytics;

public class AnalyticsEvents {
  public static final String AID = "aid";

  public static final String BANNER_CLICK = "banner_click";
  public static final String ARTICLE_CLICK = "article_click";
  public static final String HOT_TOPIC_CLICK = "hot_topic_click";
}
