// Stand-in for the NiceVideoPlayer library: a video view on android.media.MediaPlayer that reports its play states, buffering included, to the controller.
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * State changes go through setState, which also tells the controller. start builds a fresh
 * MediaPlayer only from idle and prepares it asynchronously, and its listeners drive the later
 * states. release returns the player to idle so that start can run again. Full screen moves the
 * inner container between this view and the activity content.
 */
public class NiceVideoPlayer extends FrameLayout implements INiceVideoPlayer, TextureView.SurfaceTextureListener {

    public static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2,
            STATE_PLAYING = 3, STATE_PAUSED = 4, STATE_BUFFERING_PLAYING = 5, STATE_BUFFERING_PAUSED = 6,
            STATE_COMPLETED = 7;
    private static final int MODE_NORMAL = 10, MODE_FULL_SCREEN = 11;

    private final FrameLayout mContainer;
    private NiceVideoPlayerController mController;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private String mUrl;
    private Map<String, String> mHeaders;
    private int mCurrentState = STATE_IDLE;
    private int mCurrentMode = MODE_NORMAL;
    private int mBufferPercentage;
    private long mSkipToPosition;
    private long mSeekPosition = -1;
    private float mSpeed;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        mContainer.addView(textureView);
        addView(mContainer);
    }

    /**
     * Both player types play through MediaPlayer.
     */
    public void setPlayerType(int playerType) {
    }

    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void setController(NiceVideoPlayerController controller) {
        mContainer.removeView(mController);
        mController = controller;
        mController.reset();
        mController.setNiceVideoPlayer(this);
        mContainer.addView(mController);
    }

    /**
     * Positions are not remembered between plays, so there is none to continue from.
     */
    public void continueFromLastPosition(boolean continueFromLastPosition) {
    }

    public void start(long position) {
        mSkipToPosition = position;
        start();
    }

    @Override
    public void start() {
        if (mCurrentState != STATE_IDLE) {
            return;
        }
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> {
            setState(STATE_PREPARED);
            mp.start();
            if (mSkipToPosition != 0) {
                seekTo(mSkipToPosition);
            }
            applySpeed();
            setState(STATE_PLAYING);
        });
        mMediaPlayer.setOnSeekCompleteListener(mp -> mSeekPosition = -1);
        mMediaPlayer.setOnCompletionListener(mp -> setState(STATE_COMPLETED));
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> mBufferPercentage = percent);
        mMediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(mCurrentState == STATE_PAUSED ? STATE_BUFFERING_PAUSED : STATE_BUFFERING_PLAYING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mCurrentState == STATE_BUFFERING_PLAYING) {
                setState(STATE_PLAYING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mCurrentState == STATE_BUFFERING_PAUSED) {
                setState(STATE_PAUSED);
            }
            return true;
        });
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl), mHeaders);
            setState(STATE_PREPARING);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            setState(STATE_ERROR);
        }
    }

    @Override
    public void restart() {
        if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_COMPLETED) {
            // The library also resumes buffering while paused and reopens a failed player; here
            // only the paused and completed states restart.
            mMediaPlayer.start();
            applySpeed();
            setState(STATE_PLAYING);
        }
    }

    @Override
    public void pause() {
        // The library also pauses while buffering; here only the playing state pauses.
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    @Override
    public void seekTo(long pos) {
        if (isReady()) {
            mSeekPosition = pos;
            mMediaPlayer.seekTo((int) pos);
        }
    }

    /**
     * Kept for later plays; a speed that is not positive leaves the player at its speed.
     */
    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mCurrentState == STATE_PLAYING) {
            applySpeed();
        }
    }

    private void applySpeed() {
        // The library sets the speed only on its IjkPlayer type. Here MediaPlayer takes it through
        // PlaybackParams on Android 6.0 and later, and on older versions the speed is dropped.
        if (mSpeed > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        }
    }

    private void setState(int state) {
        mCurrentState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    private boolean isReady() {
        return mMediaPlayer != null && mCurrentState >= STATE_PREPARED;
    }

    @Override
    public boolean isIdle() {
        return mCurrentState == STATE_IDLE;
    }

    @Override
    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    @Override
    public boolean isBufferingPlaying() {
        return mCurrentState == STATE_BUFFERING_PLAYING;
    }

    @Override
    public boolean isBufferingPaused() {
        return mCurrentState == STATE_BUFFERING_PAUSED;
    }

    @Override
    public boolean isCompleted() {
        return mCurrentState == STATE_COMPLETED;
    }

    @Override
    public long getDuration() {
        return isReady() ? mMediaPlayer.getDuration() : 0;
    }

    /**
     * While a seek is under way this is the position sought, as the library's player reports it.
     */
    @Override
    public long getCurrentPosition() {
        return !isReady() ? 0 : mSeekPosition >= 0 ? mSeekPosition : mMediaPlayer.getCurrentPosition();
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    /**
     * Landscape, without the status bar, over the whole activity content.
     */
    public void enterFullScreen() {
        // Unlike the library, this leaves the action bar as it is.
        if (mCurrentMode == MODE_FULL_SCREEN) {
            return;
        }
        Activity activity = getActivity();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        removeView(mContainer);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setMode(MODE_FULL_SCREEN);
    }

    private void exitFullScreen() {
        Activity activity = getActivity();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(mContainer);
        addView(mContainer);
        setMode(MODE_NORMAL);
    }

    private void setMode(int mode) {
        mCurrentMode = mode;
        if (mController != null) {
            mController.fullScreen = mode == MODE_FULL_SCREEN;
            mController.onPlayModeChanged(mode);
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /**
     * Leaves full screen, frees the MediaPlayer and resets the controller.
     */
    void release() {
        if (mCurrentMode == MODE_FULL_SCREEN) {
            exitFullScreen();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentState = STATE_IDLE;
        mBufferPercentage = 0;
        mSeekPosition = -1;
        if (mController != null) {
            mController.reset();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
