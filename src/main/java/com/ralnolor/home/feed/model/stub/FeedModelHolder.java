/*
 * Declares an empty public class that has no fields, constructors or methods.
 */
package com.ralnolor.home.feed.model.stub;

public class FeedModelHolder {
}
