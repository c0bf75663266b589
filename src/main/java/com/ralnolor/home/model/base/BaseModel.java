package com.ralnolor.home.model.base;

/**
 * 数据模型的基类。
 */
public abstract class BaseModel {
}
