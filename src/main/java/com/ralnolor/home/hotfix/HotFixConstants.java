/*
 * Holds a download-success action name plus mutable patch version and path.
 */
package com.ralnolor.home.hotfix;

public class HotFixConstants {
    public static final String DOWNLOAD_SUCCESS_ACTION = "dynamic_download_success";
    public static String patchVersion;
    public static String patchPath;
}
