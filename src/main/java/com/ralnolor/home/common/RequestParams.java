package com.ralnolor.home.common;

/**
 * {@link com.ralnolor.home.net.RequestParams} under its other name.
 */
public class RequestParams extends com.ralnolor.home.net.RequestParams {
}
