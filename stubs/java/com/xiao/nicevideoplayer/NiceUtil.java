// Stand-in for the NiceVideoPlayer library: time formatting.
package com.xiao.nicevideoplayer;

import java.util.Locale;

public class NiceUtil {

    /**
     * For example 75000 gives "01:15" and 3725000 gives "01:02:05".
     */
    public static String formatTime(long milliseconds) {
        long totalSeconds = Math.max(0, milliseconds) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
