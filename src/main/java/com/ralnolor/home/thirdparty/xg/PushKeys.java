/*
 * Key under which a push notification's custom JSON payload carries the article id.
 */
package com.ralnolor.home.thirdparty.xg;

public class PushKeys {
  public static final String AID = "aid";
}
