/*
 * Formats a number of seconds as clock-style text.
 */
package com.cz.wakkaa.utils;

import java.util.Locale;

public class DateUtil {

    //秒数转成 mm:ss, 满一小时为 hh:mm:ss
    public static String convertSecondToMinute(int seconds) {
        int hours = seconds / 3600;
        if (hours > 0) {
            // For example 3725 s gives 1 hour, 3725 % 3600 / 60 = 2 minutes and 5 seconds, so
            // "01:02:05".
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
