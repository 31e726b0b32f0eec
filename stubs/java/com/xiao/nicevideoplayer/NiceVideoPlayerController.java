// Stand-in for the NiceVideoPlayer library: the controller base, with the progress timer and full-screen gestures.
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Subclasses draw the state, mode and gesture panels. This base only runs the once-a-second
 * progress task on the main thread and turns full-screen drags into seek, brightness and volume
 * changes, with fullScreen set by the player.
 */
public abstract class NiceVideoPlayerController extends FrameLayout implements View.OnTouchListener {

    private static final int THRESHOLD = 80;
    private static final int GESTURE_NONE = 0, GESTURE_POSITION = 1, GESTURE_BRIGHTNESS = 2, GESTURE_VOLUME = 3;

    protected INiceVideoPlayer mNiceVideoPlayer;
    boolean fullScreen;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 1000);
        }
    };
    private float downX, downY, startBrightness;
    private int gesture, startVolume;
    private long startPosition, newPosition;

    public NiceVideoPlayerController(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public void setNiceVideoPlayer(INiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    public abstract void setTitle(String title);

    public abstract void setImage(int resId);

    public abstract ImageView imageView();

    public abstract void setLenght(long length);

    /**
     * -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 buffering while playing,
     * 6 buffering while paused, 7 completed.
     */
    protected abstract void onPlayStateChanged(int playState);

    /**
     * 10 normal, 11 full screen.
     */
    protected abstract void onPlayModeChanged(int playMode);

    protected abstract void reset();

    protected abstract void updateProgress();

    protected abstract void showChangePosition(long duration, int newPositionProgress);

    protected abstract void hideChangePosition();

    protected abstract void showChangeVolume(int newVolumeProgress);

    protected abstract void hideChangeVolume();

    protected abstract void showChangeBrightness(int newBrightnessProgress);

    protected abstract void hideChangeBrightness();

    protected void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        handler.post(progressTask);
    }

    protected void cancelUpdateProgressTimer() {
        handler.removeCallbacks(progressTask);
    }

    /**
     * In full screen a horizontal drag seeks, a vertical drag on the left half sets the brightness
     * and on the right half the volume. Other touches go on to the click handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!fullScreen) {
            return false;
        }
        Window window = ((Activity) getContext()).getWindow();
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                gesture = GESTURE_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (gesture == GESTURE_NONE) {
                    if (Math.abs(dx) >= THRESHOLD) {
                        gesture = GESTURE_POSITION;
                        startPosition = mNiceVideoPlayer.getCurrentPosition();
                    } else if (Math.abs(dy) >= THRESHOLD) {
                        gesture = downX < getWidth() / 2f ? GESTURE_BRIGHTNESS : GESTURE_VOLUME;
                        float brightness = window.getAttributes().screenBrightness;
                        startBrightness = brightness < 0 ? 0.5f : brightness;
                        startVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                    } else {
                        return false;
                    }
                }
                if (gesture == GESTURE_POSITION) {
                    long duration = mNiceVideoPlayer.getDuration();
                    newPosition = Math.max(0, Math.min(duration, startPosition + (long) (duration * dx / getWidth())));
                    showChangePosition(duration, duration == 0 ? 0 : (int) (100 * newPosition / duration));
                } else if (gesture == GESTURE_BRIGHTNESS) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.screenBrightness = Math.max(0f, Math.min(1f, startBrightness - 3 * dy / getHeight()));
                    window.setAttributes(params);
                    showChangeBrightness((int) (params.screenBrightness * 100));
                } else {
                    int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int volume = Math.max(0, Math.min(max, startVolume - (int) (3 * max * dy / getHeight())));
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    showChangeVolume(max == 0 ? 0 : 100 * volume / max);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gesture == GESTURE_POSITION) {
                    mNiceVideoPlayer.seekTo(newPosition);
                    hideChangePosition();
                } else if (gesture == GESTURE_BRIGHTNESS) {
                    hideChangeBrightness();
                } else if (gesture == GESTURE_VOLUME) {
                    hideChangeVolume();
                }
                return gesture != GESTURE_NONE;
        }
        return false;
    }
}
