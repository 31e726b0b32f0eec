// Stand-in for the Tencent LiteAV SDK: its log, written to logcat.
package com.tencent.liteav.basic.log;

import android.util.Log;

public class TXCLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
