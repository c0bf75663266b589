/*
 * Builds short source-location strings for log messages, either from where a given throwable was
 * created or from the method that called callerMessage. When no caller frame can be read,
 * Analytics gets an event instead.
 */
package com.ralnolor.home.log;

import com.ralnolor.home.application.BaseApplication;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.thirdparty.analytics.Analytics;

public class LogTrace {

    public static String throwableLocation(final Throwable thr){
        if(thr == null) {
            return "";
        } else {
            StackTraceElement[] stackTrace = thr.getStackTrace();
            return "//" + stackTrace[0].getClassName() + "." + stackTrace[0].getMethodName() + ":" + stackTrace[0].getLineNumber();
        }
    }

    public static String callerMessage(String msg) {
        // A fresh Throwable records the current stack. Frame 0 is callerMessage itself and frame 1
        // is the method that called it, which is why index 1 is read.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        StringBuilder sb = new StringBuilder();
        sb.append(StringUtils.toSafeString(msg));
        if (stackTrace.length > 1 ) {
            StackTraceElement stackTraceElement = stackTrace[1];
            if (stackTraceElement != null) {
                sb.append("---")
                        .append("class:")
                        .append(stackTraceElement.getClassName())
                        .append("---")
                        .append("method:")
                        .append(stackTraceElement.getMethodName())
                        .append("---")
                        .append("line:" + stackTraceElement.getLineNumber());
            } else {
                Analytics.trackEvent(BaseApplication.instance, "StackTraceElement null:" + msg);
            }
        } else {
            Analytics.trackEvent(BaseApplication.instance, "StackTraceElement lenght < 1 :" + msg);
        }
        return sb.toString();
    }
}
