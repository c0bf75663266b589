package com.ralnolor.home.base.util;

import com.ralnolor.home.util.StringUtils;

/**
 * The null-safe string helpers of {@link StringUtils} under their other name.
 */
public class NullSafeStrings extends StringUtils {
}
