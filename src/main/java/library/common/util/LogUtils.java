/*
 * Thin wrappers over android.util.Log: the one-argument d() logs under the fixed TAG, and the
 * others log under the tag the caller passes.
 */
package library.common.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "wakkaa";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
