// Stand-in for the Tencent LiteAV SDK: an on-demand player that decodes nothing; it keeps the play position it is given, reports the begin-play event and stops when told.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

/**
 * Playing and position are plain fields that pause, resume and seek only set; stopPlay zeroes the
 * position and drops a pending begin-play post.
 */
public class TXVodPlayer {

    private static final int PLAY_EVT_PLAY_BEGIN = 2004;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private boolean playing;
    private float position;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        return false;
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public void setMirror(boolean mirror) {
    }

    public void setRate(float rate) {
    }

    public void setToken(String token) {
    }

    /**
     * Seconds from which the next startPlay begins.
     */
    public void setStartTime(float pos) {
        position = pos;
    }

    public int startPlay(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        playing = true;
        handler.post(() -> {
            if (listener != null) {
                listener.onPlayEvent(this, PLAY_EVT_PLAY_BEGIN, new Bundle());
            }
        });
        return 0;
    }

    public int stopPlay(boolean isNeedClearLastImg) {
        playing = false;
        position = 0;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = true;
    }

    public void seek(int time) {
        position = time;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Always 0, unlike the SDK.
     */
    public float getDuration() {
        return 0;
    }

    /**
     * Unlike the SDK, this does not advance while playing; it stays at the last seek or start
     * time.
     */
    public float getCurrentPlaybackTime() {
        return position;
    }

    /**
     * Nothing is rendered, so there is no picture to hand to the listener.
     */
    public void snapshot(TXLivePlayer.ITXSnapshotListener listener) {
    }

    public void setBitrateIndex(int index) {
    }

    public ArrayList<TXBitrateItem> getSupportedBitrates() {
        return new ArrayList<>();
    }
}
