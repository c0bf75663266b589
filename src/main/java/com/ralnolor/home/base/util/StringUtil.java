package com.ralnolor.home.base.util;

import com.ralnolor.home.util.StringUtils;

/**
 * The string helpers of {@link StringUtils} (toLong among them) under their other name.
 */
public class StringUtil extends StringUtils {
}
