/*
 * A single process-wide switch that starts as false and can be changed at runtime.
 */
package com.ralnolor.home.common.config;

/**
 * 调试开关：打开时Logger输出日志。LApplication按应用是否可调试(debuggable)设置。
 */
public class DebugFlags {
    public static boolean debugMode = false;
}
