/*
 * Names the parameter keys of route URLs, which UrlDispatcher passes on as intent extras;
 * KEY_ACTION names the action that a function URL runs.
 */
package com.ralnolor.home.router;

public class ExtraKeys {
    public static final String KEY_AID = "aid";
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_ACTION = "action"; // function action
    public static final String KEY_TEXT = "text";
    public static final String KEY_TARGET_URL = "targetUrl";
    public static final String KEY_IMG_URL = "imgUrl";
    public static final String KEY_POST_FROM_HOT = "post_from_hot";
    public static final String KEY_TID = "tid";
    public static final String KEY_GID = "gid";
    public static final String KEY_IMAGES = "images";
    public static final String KEY_TO_COMMENTS = "to_comments";
}
