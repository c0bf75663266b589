package com.ralnolor.home.support.http;

/**
 * {@link com.ralnolor.home.support.init.AppInitializer} under its other name (createClient).
 */
public class AppInitializer extends com.ralnolor.home.support.init.AppInitializer {
}
