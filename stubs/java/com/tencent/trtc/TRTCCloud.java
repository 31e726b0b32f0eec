// Stand-in for the Tencent TRTC SDK: a real-time room with no media service behind it; it checks the entry parameters and reports entry and exit.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

public class TRTCCloud {

    private static TRTCCloud sInstance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private boolean inRoom;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.exitRoom();
            sInstance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /**
     * Entry needs an app id, a user id, a user signature and a room id; without them the room
     * reports an error and a failed entry.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.elapsedRealtime();
        boolean valid = params.sdkAppId != 0 && params.roomId != 0
                && !TextUtils.isEmpty(params.userId) && !TextUtils.isEmpty(params.userSig);
        inRoom = valid;
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (valid) {
                listener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
            } else {
                listener.onError(-1, "invalid room parameters", null);
                listener.onEnterRoom(-1);
            }
        });
    }

    public void exitRoom() {
        if (inRoom) {
            inRoom = false;
            handler.post(() -> {
                if (listener != null) {
                    listener.onExitRoom(0);
                }
            });
        }
    }

    /**
     * There is no microphone to open or close.
     */
    public void startLocalAudio() {
    }

    public void stopLocalAudio() {
    }
}
