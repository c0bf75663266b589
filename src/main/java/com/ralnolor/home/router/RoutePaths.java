package com.ralnolor.home.router;

public class RoutePaths {
    /**
     * Router.isInternalUrl treats a URL as internal only when its scheme equals this value; the
     * host is not checked.
     */
    public static final String SCHEME = "xs";
    public static final String HOST = "m.homeapp.example";

    public static final String PATH_FUNCTION = "/function"; // parameter action

    // page
    public static final String PATH_MAIN = "/main";

    /**
     * Paths are matched with equals, so case, the leading slash and any trailing slash must agree
     * exactly.
     */
    public static final String PATH_NURSING_HOME = "/nursinghome";

    public static final String PATH_FEED_DETAIL = "/feed_detail";

    public static final String PATH_MY_ACCOUNT = "/myaccount";

    public static final String PATH_HISTORY = "/history";
    public static final String PATH_COLLECTION = "/collection";
    public static final String PATH_RANK = "/rank";
    public static final String PATH_FEEDBACK = "/feedback";

    public static final String PATH_SETTING = "/setting";

    public static final String PATH_ABOUT = "/about";

    public static final String PATH_EDIT_USERNAME = "/editusername";

    public static final String PATH_SELECT_CITY = "/select_city";

    public static final String PATH_ENV_ALL_PIC = "/env_all_pic";

    public static final String PATH_BROWSER = "/browser";

    public static final String PATH_LOGIN = "/login";

    public static final String PATH_MY_POST = "/mypost";

    public static final String PATH_DRAFTBOX = "/draftbox";

    public static final String PATH_POST_DETAIL = "/postdetail";

    public static final String PATH_FORUM_SECTION = "/forumsection";

    public static final String PATH_POST = "/post";

    public static final String PATH_CIRCLE_LIST = "/circle_list";

    // function action
    public static final String ACTION_SHARE = "share";
    /**
     * Action names are values of the action parameter on the function path, for example the
     * function path with action set to clear_cache.
     */
    public static final String ACTION_CLEAR_CACHE = "clear_cache";
}
