package com.ralnolor.home.ui.view.entity;

import java.io.Serializable;

/**
 * Empty abstract root; through it every entity subclass is Serializable.
 */
public abstract class BaseEntity implements Serializable {

}
