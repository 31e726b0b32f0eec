// Stand-in for the Tencent SuperPlayer demo: its usage report, written to logcat instead of a server.
package com.tencent.liteav.demo.play.net;

import android.util.Log;

public class LogReport {

    private static LogReport sInstance;

    public static synchronized LogReport getInstance() {
        if (sInstance == null) {
            sInstance = new LogReport();
        }
        return sInstance;
    }

    public void uploadLogs(String action, long usedTime, int fileId) {
        Log.i("LogReport", action + " " + usedTime + " " + fileId);
    }
}
