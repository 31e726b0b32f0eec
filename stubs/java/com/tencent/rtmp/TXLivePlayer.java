// Stand-in for the Tencent LiteAV SDK: a live stream player that decodes nothing; it reports the begin-play event and stops when told.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * startPlay sets a flag and posts begin-play to the main thread; stopPlay clears the flag and
 * drops a post that has not yet run.
 */
public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    private static final int PLAY_EVT_PLAY_BEGIN = 2004;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    /**
     * Ignored here, unlike the SDK, which draws the stream into this view.
     */
    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /**
     * 0 started, -1 empty URL, -2 not an rtmp or http(s) URL, -3 unknown play type.
     */
    public int startPlay(String playUrl, int playType) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        if (!playUrl.startsWith("rtmp://") && !playUrl.startsWith("http")) {
            return -2;
        }
        if (playType != PLAY_TYPE_LIVE_RTMP && playType != PLAY_TYPE_LIVE_FLV) {
            return -3;
        }
        playing = true;
        handler.post(() -> {
            if (listener != null) {
                listener.onPlayEvent(PLAY_EVT_PLAY_BEGIN, new Bundle());
            }
        });
        return 0;
    }

    public int stopPlay(boolean isNeedClearLastImg) {
        playing = false;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Nothing records here.
     */
    public int stopRecord() {
        return 0;
    }

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }
}
