/*
 * Static entry points for internal routes. They build xs URLs, check whether a URL is internal,
 * and turn a URL into a RouteRequest whose parsed form goes to a new UrlDispatcher.
 */
package com.ralnolor.home.router;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ralnolor.home.binding.UrlBuilder;

import java.util.Map;

public class Router {
    public static boolean isInternalUrl(String url) {
        return TextUtils.isEmpty(url) ? false : RoutePaths.SCHEME.equals(new UrlBuilder(url).getScheme()) ;
    }

    // 打开页面或访问操作
    public static boolean openUrl(Context context, String url) {
        RouteRequest request = new RouteRequest();
        request.setUrl(url);
        request.setContext(context);

        return openRequest(request);
    }

    public static boolean openRequest(RouteRequest request) {
        ParsedUrl parsedUrl = new ParsedUrl(request.getUrl());
        UrlDispatcher dispatcher = new UrlDispatcher(request, parsedUrl);

        return dispatcher.navigate();
    }

    public static Fragment createFragment(RouteRequest request) {
        ParsedUrl parsedUrl = new ParsedUrl(request.getUrl());
        UrlDispatcher dispatcher = new UrlDispatcher(request, parsedUrl);

        return dispatcher.getFragment();
    }

    public static String buildUrl(String path) {
        return RoutePaths.SCHEME + "://" + RoutePaths.HOST + path;
    }

    public static String buildUrlWithParams(String path, Map<String, String> params) {
        path = buildUrl(path);
        UrlBuilder urlBuilder = new UrlBuilder(path);
        urlBuilder.putAll(params);
        return urlBuilder.toUrlString();
    }

}
