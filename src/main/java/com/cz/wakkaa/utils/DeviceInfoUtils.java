/*
 * Reads the screen width in pixels from the given context's resources.
 */
package com.cz.wakkaa.utils;

import android.content.Context;

public class DeviceInfoUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
