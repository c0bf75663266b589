/*
 * A single-method contract for views that accept a value of type T as their text.
 */
package com.ralnolor.home.ui.view;

/**
 * 可以设置文字的View
 */
public interface TextBinder<T> {

    void setText(T text);
}
