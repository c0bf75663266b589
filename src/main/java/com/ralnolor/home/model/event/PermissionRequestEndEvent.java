package com.ralnolor.home.model.event;

/**
 * 启动时的权限请求结束（PermissionUtil发出）
 */
public class PermissionRequestEndEvent {
}
