/*
 * Empty holder class with no members.
 */
package com.ralnolor.home.forum.model.util;

public class ForumConstants {
}
