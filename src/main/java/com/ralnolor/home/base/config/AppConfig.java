package com.ralnolor.home.base.config;

/**
 * The same configuration as {@link com.ralnolor.home.common.config.AppConfig}: its static fields
 * are inherited, so AppConfig.screenWidth here and there is one value.
 */
public class AppConfig extends com.ralnolor.home.common.config.AppConfig {
}
