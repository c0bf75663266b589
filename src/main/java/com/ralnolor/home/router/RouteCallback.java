/*
 * Receives a RouteResult; UrlDispatcher hands it to the cache-clearing action.
 */
package com.ralnolor.home.router;

public interface RouteCallback {
    void onRouteResult(RouteResult result);
}
