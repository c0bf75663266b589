/*
 * An empty class with no fields or methods.
 */
package com.ralnolor.home.model.misc;

public class Placeholder {
}
