/*
 * Empty result type passed to RouteCallback; it carries no data.
 */
package com.ralnolor.home.router;

public class RouteResult {
}
