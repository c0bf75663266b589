package com.ralnolor.home.util;

/**
 * The same helpers as {@link PackageUtil} under a second name.
 */
public class PackageUtils extends PackageUtil {
}
