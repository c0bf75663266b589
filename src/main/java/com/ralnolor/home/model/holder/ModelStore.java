/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.ralnolor.home.model.holder;

public class ModelStore {
}
