package com.cz.wakkaa.ui.widget.superPlayerView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.liteav.demo.play.view.TCVideoQulity;

/**
 * Base of the player controls: holds the VodController through which the controls drive the
 * player view.
 */
public class TCVodControllerBase extends RelativeLayout {
    protected VodController mVodController;

    public TCVodControllerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVodController(VodController vodController) {
        mVodController = vodController;
    }

    /**
     * What the controls ask of the player view. Play mode: 1 window, 2 full screen.
     */
    public interface VodController {
        void onRequestPlayMode(int requestPlayMode);

        void onBackPress(int playMode);

        void resume();

        void pause();

        float getDuration();

        float getCurrentPlaybackTime();

        void seekTo(int position);

        boolean isPlaying();

        void onDanmuku(boolean on);

        void onSnapshot();

        void onQualitySelect(TCVideoQulity quality);

        void onSpeedChange(float speedLevel);

        void onMirrorChange(boolean isMirror);

        void onHWAcceleration(boolean isAccelerate);

        void onFloatUpdate(int x, int y);

        void onReplay();

        void resumeLive();
    }
}
