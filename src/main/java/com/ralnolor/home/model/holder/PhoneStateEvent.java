package com.ralnolor.home.model.holder;

/**
 * 读取手机状态的权限请求有了结果
 */
public class PhoneStateEvent {
}
