/*
 * Drives a full-screen overlay for a NiceVideoPlayer and reports how much of a course the viewer
 * watched. init reads a JSON string for the start position, source URL, play status, speed and
 * trial flags, and onPlayStateChanged applies them once the player is prepared. While playing,
 * watchTask counts seconds and timerTask closes a WatchesInfo segment every 10 s. Pauses, seeks,
 * swipes, completion, errors and leaving each close the open segment as well. Segments collect in
 * watchList and are sent through MyVideoListener.onUploadWatch, which is called without a null
 * check, so the listener must be set before playback events arrive. Single taps toggle the
 * controls, double taps toggle playback, and a 5 s countdown hides the controls during playback.
 */
package com.cz.wakkaa.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cz.wakkaa.R;
import com.cz.wakkaa.api.live.bean.VideoState;
import com.cz.wakkaa.api.live.bean.WatchesInfo;
import com.cz.wakkaa.ui.home.ScreeningActivity;
import com.cz.wakkaa.utils.superplayer.VideoModel;
import com.google.gson.Gson;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.controller.TCVodControllerLarge;
import com.tencent.liteav.demo.play.v3.SuperPlayerVideoId;
import com.xiao.nicevideoplayer.INiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import library.common.framework.ui.widget.ToastHelper;

import org.json.JSONObject;

public class CustomController extends NiceVideoPlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Static, so the single-versus-double tap state is shared by every instance of this
     * controller; true means the next tap on the overlay counts as a first tap.
     */
    private static boolean isFirst = true;
    /**
     * Window in milliseconds: a second tap within 300 ms of the first is treated as a double tap.
     */
    private static final long DOUBLE_TIME = 300;
    private Context mContext;
    private LinearLayout titleLayout, mChangeBrightness, mChangeVolume;
    private TextView titleText, speedText, screeningText, audioText, backwardText, forwardText, controlTimeText;
    private RelativeLayout playControlLayout;
    private TextView playText, curTimeText, totalTimeText;
    private SeekBar seekBar;
    private LinearLayout freeTimeLayout;
    private ProgressBar mChangeBrightnessProgress, mChangeVolumeProgress;
    /**
     * Created once and reused; when it finishes it hides the controls.
     */
    private CountDownTimer mDismissTopBottomCountDownTimer;
    /**
     * Tracks whether the controls are currently shown; clickTask reads it to decide which way to
     * toggle.
     */
    private boolean isShowPlayControl = true;
    /**
     * Playback position in milliseconds, as last read from the player or as set by a 15 s skip.
     */
    private long curPosition;
    /**
     * playStatus takes the values "pause_first", "pause", "playing" and "playEnded". Starting as
     * "pause_first" makes the first STATE_PLAYING pause at once, so playback begins paused unless
     * the JSON asks for "playing".
     */
    private String url = "", playStatus = "pause_first";
    /**
     * duration is in raw milliseconds. mDuration and mCurPosition are rounded up to a whole second
     * so the labels and the seek bar percent agree; for example, 61200 becomes 62000.
     * mPlayPosition is the start position in seconds.
     */
    private long duration, mCurPosition, mDuration, mPlayPosition;
    /**
     * Speed multiplier where 1 is normal; it is replaced by "rate" from the JSON and later by
     * setPlaySpeed.
     */
    private float rate = 1;
    /**
     * foretaste shows the free-trial strip, and hasAudio shows the audio-mode button.
     */
    private boolean foretaste = false, hasAudio = false;
    /**
     * Both values are passed unchanged with every upload.
     */
    private String courseId, visitToken;
    /**
     * Direction stored with a segment: 0 for ordinary watching, 1 for a jump forward or to the
     * same spot, and -1 for a jump back. It is reset to 0 after each seek upload.
     */
    private int drag = 0;
    /**
     * Start, in whole seconds, of the segment being closed.
     */
    private int segmentStart = 0;
    /**
     * Seconds counted by watchTask since the last segment was closed. This can differ from end
     * minus start, because the count is wall-clock time, not video time.
     */
    private int watchTime = 0;

    /**
     * Player position in milliseconds where the current drag or swipe began; it is compared with
     * the end position to set drag.
     */
    private long startScrollPos;
    /**
     * True while no swipe is in progress. The first showChangePosition call of a swipe clears it,
     * and hideChangePosition sets it back.
     */
    private boolean isRemark = true;
    /**
     * Segments waiting for upload; each list upload empties it.
     */
    private List<WatchesInfo> watchList;
    private MyVideoListener videoListener;
    /**
     * False for .m3u8 sources, which keeps the speed button hidden here and in setUIState.
     */
    private boolean isShowSpeed = true;
    /**
     * Created in init with the no-argument constructor, so it posts to the looper of the thread
     * that built this controller. It runs the watch timers, the tap task and the label task.
     */
    private Handler mHandler;
    /**
     * End, in whole seconds, of the last closed segment; the next segment starts here.
     */
    private int currentTime;
    /**
     * Runs 10 s after each restart and then re-posts itself every 10 s. It closes a segment from
     * the previous currentTime to the player's position rounded to seconds (for example, 125400 ms
     * becomes 125) and buffers it through addWatches.
     */
    private Runnable timerTask = new Runnable() {

        @Override
        public void run() {
            segmentStart = currentTime;
            currentTime = (int) Math.round(mNiceVideoPlayer.getCurrentPosition() / 1000.0);
            addWatches(new WatchesInfo(0, watchTime, segmentStart, currentTime));
            // 这里添加定时每10秒需要执行的任务
            watchTime = 0;
            mHandler.postDelayed(this, 10000);
        }
    };
    /**
     * Adds one every second while posted, so watchTime counts wall-clock seconds. At rate 2, a 10
     * s segment can span 20 s of video, and time spent buffering is counted too.
     */
    private Runnable watchTask = new Runnable() {

        @Override
        public void run() {
            // 这里添加定时1秒需要执行的任务
            watchTime++;
            mHandler.postDelayed(this, 1000);
        }
    };
    private SuperPlayerView.OnSuperPlayerViewCallback superPlayerViewCallback = new SuperPlayerView.OnSuperPlayerViewCallback() {
        @Override
        public void onStartFullScreenPlay() {
            Log.e("wu", "【OnSuperPlayerViewCallback】【onStartFullScreenPlay】");

        }

        @Override
        public void onStopFullScreenPlay() {
            Log.e("wu", "【OnSuperPlayerViewCallback】【onStopFullScreenPlay】");

        }

        @Override
        public void onClickFloatCloseBtn() {
            Log.e("wu", "【OnSuperPlayerViewCallback】【onClickFloatCloseBtn】");

        }

        @Override
        public void onClickSmallReturnBtn() {
            Log.e("wu", "【OnSuperPlayerViewCallback】【onClickSmallReturnBtn】");

        }

        @Override
        public void onStartFloatWindowPlay() {
            Log.e("wu", "【OnSuperPlayerViewCallback】【onStartFloatWindowPlay】");

        }
    };
    private TCVodControllerLarge controllerLarge;

    /**
     * json may be null or empty; the field defaults then remain: an empty URL, "pause_first" and
     * rate 1.
     */
    public CustomController(Context context, String json) {
        super(context);
        mContext = context;
        init(json);
    }

    /**
     * Immediately uploads a single segment with no watch time whose start and end are both the
     * start position; for example, a start at 13 s gives 0, 0, 13, 13.
     */
    public void setVideoListener(MyVideoListener videoListener) {
        this.videoListener = videoListener;
        stateUpload(new WatchesInfo(0, 0, currentTime, currentTime));
    }

    /**
     * Inflates the layout, routes every control's clicks to this class and reads the JSON. A
     * string that fails to parse is only logged and leaves all defaults in place.
     */
    private void init(String json) {
        LayoutInflater.from(mContext).inflate(R.layout.view_video_full_screen, this, true);

        titleLayout = findViewById(R.id.title_ll);
        TextView backText = findViewById(R.id.back_tv);
        titleText = findViewById(R.id.title_tv);
        speedText = findViewById(R.id.speed_tv);
        screeningText = findViewById(R.id.screening_tv);
        audioText = findViewById(R.id.audio_tv);
        backwardText = findViewById(R.id.fast_backward_tv);
        forwardText = findViewById(R.id.fast_forward_tv);
        controlTimeText = findViewById(R.id.control_time_tv);

        playControlLayout = findViewById(R.id.play_control_rl);
        playText = findViewById(R.id.play_tv);
        curTimeText = findViewById(R.id.current_time_tv);
        totalTimeText = findViewById(R.id.total_time_tv);
        seekBar = findViewById(R.id.player_sb);

        freeTimeLayout = findViewById(R.id.free_time_ll);
        TextView freeTimeText = findViewById(R.id.free_time_tv);
        findViewById(R.id.buy_now_iv).setOnClickListener(this);

        mChangeBrightness = findViewById(R.id.change_brightness);
        mChangeBrightnessProgress = findViewById(R.id.change_brightness_progress);
        mChangeVolume = findViewById(R.id.change_volume);
        mChangeVolumeProgress = findViewById(R.id.change_volume_progress);

        backText.setOnClickListener(this);
        speedText.setOnClickListener(this);
        screeningText.setOnClickListener(this);
        audioText.setOnClickListener(this);
        backwardText.setOnClickListener(this);
        forwardText.setOnClickListener(this);
        playText.setOnClickListener(this);
        findViewById(R.id.back_full_screen_tv).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // The overlay itself is clickable, and onClick treats these clicks as single or double
        // taps.
        setOnClickListener(this);
        watchList = new ArrayList<>();

        float foretasteDuration = 0;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // currentTime arrives in seconds and is rounded as the player's start position is.
                // For example, 12.7 becomes 13, then curPosition is 13000 ms.
                mPlayPosition = Math.round(jsonObject.optDouble("currentTime"));
                // currentTime starts at the same whole-second start position, so the first segment
                // begins there.
                currentTime = Math.round(mPlayPosition);
                url = jsonObject.optString("src");
                playStatus = jsonObject.optString("playStatus");
                rate = (float) jsonObject.optDouble("rate");
                foretaste = jsonObject.optBoolean("foretaste", false);
                foretasteDuration = jsonObject.optLong("foretasteDuration");
                hasAudio = jsonObject.optBoolean("hasAudio", false);
                courseId = jsonObject.optString("courseId");
                visitToken = jsonObject.optString("visitToken");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Any URL containing .m3u8 loses the speed button.
        isShowSpeed = !url.contains(".m3u8");
        speedText.setVisibility(isShowSpeed ? VISIBLE : GONE);
        // Converts the start seconds to milliseconds; STATE_PREPARED seeks to this value.
        curPosition = mPlayPosition * 1000;
        mCurPosition = (long) (Math.ceil(curPosition / 1000.0) * 1000);

        curTimeText.setText(NiceUtil.formatTime(mCurPosition));
        // Fixed text shown until STATE_PREPARED writes the real duration.
        totalTimeText.setText("59:59");
        speedText.setText(String.format("%s倍播速", rate));

        // Any non-empty status other than "playing" is treated as a paused start. An empty status
        // stays empty, and since it does not equal "pause_first", playback starts.
        if (!TextUtils.isEmpty(playStatus) && !playStatus.equals("playing"))
            playStatus = "pause_first";

        if (!foretaste) {
            freeTimeLayout.setVisibility(GONE);
        } else {
            freeTimeLayout.setVisibility(VISIBLE);
        }
        if (!hasAudio) {
            audioText.setVisibility(GONE);
        } else {
            audioText.setVisibility(VISIBLE);
        }
        // Shows the trial length divided by 60 and rounded up; for example, 90 gives 1.5, which
        // shows as 2.
        freeTimeText.setText(String.valueOf((int) Math.ceil(foretasteDuration / 60f)));
        mHandler = new Handler();
    }

    @Override
    public ImageView imageView() {
        return null;
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void setLenght(long length) {
        Log.e("wu", "【setLenght】length:" + length);
    }

    @Override
    public void setNiceVideoPlayer(INiceVideoPlayer niceVideoPlayer) {
        super.setNiceVideoPlayer(niceVideoPlayer);
    }

    @Override
    public void setImage(int resId) {
    }

    /**
     * Reacts to player states: it records segments on pause, end and error, and starts or stops
     * the timers that keep the segments and the controls in step.
     */
    @Override
    protected void onPlayStateChanged(int playState) {
        Log.e("wu", "【onPlayStateChanged】playState:" + playState);
        switch (playState) {
            case NiceVideoPlayer.STATE_PREPARED: // 准备完成
                // A start position of 0 needs no seek.
                if (curPosition != 0) {
                    mNiceVideoPlayer.seekTo(curPosition);
                }
                mNiceVideoPlayer.setSpeed(rate);
                duration = mNiceVideoPlayer.getDuration();
                // Rounded up to a whole second; for example, 599600 becomes 600000, so the total
                // label and the percent use whole seconds.
                mDuration = (long) (Math.ceil(duration / 1000.0) * 1000);
                mCurPosition = (long) (Math.ceil(curPosition / 1000.0) * 1000);
                // Percent for the seek bar; for example, mCurPosition 13000 of mDuration 600000
                // gives 2.16, which is truncated to 2.
                int seek = (int) (mCurPosition * 100f / mDuration);
                Log.e("wu", "【STATE_PREPARED】mCurPosition:" + mCurPosition + ", mDuration:" + mDuration + ", seek:" + seek + "%");
                seekBar.setProgress(seek);
                totalTimeText.setText(NiceUtil.formatTime(mDuration));
                startUpdateProgressTimer();
                break;
            case NiceVideoPlayer.STATE_PLAYING: // 播放中
                // A requested paused start is honored once: the status becomes "pause", so the
                // next time playback starts it plays normally.
                if (playStatus.equals("pause_first")) {
                    mNiceVideoPlayer.pause();
                    playStatus = "pause";
                } else {
                    playStatus = "playing";
                    // Playback resumes from here, so the next segment starts at this second rather
                    // than where the last one ended.
                    currentTime = (int) Math.round(mNiceVideoPlayer.getCurrentPosition() / 1000.0);
                    playText.setText("暂停");
                    playText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.pause), null, null);
                    startDismissTopBottomTimer();
                    // watchTask starts counting after 1 s. The first segment closes at 11 s, and
                    // then timerTask repeats every 10 s. Timers still pending, as after buffering,
                    // are dropped first so only one chain runs.
                    cancelTimer();
                    mHandler.postDelayed(watchTask, 1000);
                    mHandler.postDelayed(timerTask, 11000);
                }
                break;
            case NiceVideoPlayer.STATE_PAUSED: // 暂停
                // Closes the open segment at the pause point and uploads it together with every
                // buffered segment.
                playStatus = "pause";
                segmentStart = currentTime;
                currentTime = (int) Math.round(mNiceVideoPlayer.getCurrentPosition() / 1000.0);
                playText.setText("播放");
                playText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.play), null, null);
                cancelDismissTopBottomTimer();
                cancelTimer();
                watchList.add(new WatchesInfo(0, watchTime, segmentStart, currentTime));
                stateUpload(watchList);
                watchTime = 0;
                break;
            // Buffering does not cancel the watch timers, so waiting time still adds to watchTime.
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING: // 缓冲中（播放）
                startDismissTopBottomTimer();
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED: // 缓冲中（暂停）
                cancelDismissTopBottomTimer();
                break;
            case NiceVideoPlayer.STATE_COMPLETED: // 播放完成
                playStatus = "playEnded";

                // currentTime still moves to the reported position; only the recorded end of the
                // segment differs below.
                segmentStart = currentTime;
                currentTime = (int) Math.round(mNiceVideoPlayer.getCurrentPosition() / 1000.0);
                cancelTimer();
                // The last segment ends at the full duration rounded to seconds rather than at the
                // position read; for example, 599600 ms records 600.
                watchList.add(new WatchesInfo(0, watchTime, segmentStart, (int) Math.round(duration / 1000.0)));
                watchTime = 0;

                stateUpload(watchList);

                // The controls stay up after the end, because setUIState only arms the auto-hide
                // when the player is not completed.
                seekBar.setProgress(100);
                curTimeText.setText(NiceUtil.formatTime(mDuration));
                playText.setText("播放");
                playText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.play), null, null);
                cancelDismissTopBottomTimer();
                // Progress updates stop here; onStopTrackingTouch restarts them if the user seeks
                // after the end.
                cancelUpdateProgressTimer();
                setUIState(true);
                break;
            case NiceVideoPlayer.STATE_ERROR: // 出错
                // Closes the segment the same way a pause does, then hides the controls instead of
                // showing them.
                segmentStart = currentTime;
                currentTime = (int) Math.round(mNiceVideoPlayer.getCurrentPosition() / 1000.0);
                cancelTimer();
                watchList.add(new WatchesInfo(0, watchTime, segmentStart, currentTime));
                stateUpload(watchList);
                watchTime = 0;
                cancelTimer();
                cancelUpdateProgressTimer();
                setUIState(false);
                break;
        }
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
    }

    @Override
    protected void reset() {
        // Stops both UI timers and empties both layers of the seek bar.
        cancelUpdateProgressTimer();
        cancelDismissTopBottomTimer();

        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
    }

    /**
     * 更新进度，包括进度条进度，展示的当前播放位置时长，总时长等
     */
    @Override
    protected void updateProgress() {
        // The position is read on every call, but the bar and the labels only change while the
        // player is playing.
        curPosition = mNiceVideoPlayer.getCurrentPosition();

        mCurPosition = (long) (Math.ceil(curPosition / 1000.0) * 1000);
        if (mNiceVideoPlayer.isPlaying()) {
            duration = mNiceVideoPlayer.getDuration();
            mDuration = (long) (Math.ceil(duration / 1000.0) * 1000);
            int seek = (int) (mCurPosition * 100f / mDuration);
            Log.e("wu", "【updateProgress】seek:" + seek + "%");
            // setProgress also fires onProgressChanged, which writes a percent-based time; the
            // next line replaces it with the exact rounded second.
            seekBar.setProgress(seek);
            curTimeText.setText(NiceUtil.formatTime(mCurPosition));
            totalTimeText.setText(NiceUtil.formatTime(mDuration));
        }

        // The buffer percentage goes straight to the secondary progress, because the code treats
        // the bar as a 0 to 100 percent scale; mBufferPer is only logged.
        int bufferPer = mNiceVideoPlayer.getBufferPercentage();
        int mBufferPer = (int) (Math.ceil(bufferPer / 1000.0) * 1000);
        Log.e("wu", "【updateProgress】bufferPer：" + bufferPer + ", mBufferPer:" + mBufferPer);
        seekBar.setSecondaryProgress(bufferPer);
    }

    /**
     * 手势左右滑动改变播放位置时，显示控制器中间的布局
     *
     * @param duration    视频总时长ms
     * @param newPositionProgress 新的位置进度，取值0到100
     */
    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {
        // Only the first call of a swipe marks its start; later calls just move the preview.
        if (isRemark) {
            isRemark = false;
            startScrollPos = mNiceVideoPlayer.getCurrentPosition();
            Log.e("wu", "【showChangePosition】isRemark:" + isRemark + ", newPositionProgress:" + newPositionProgress + "%");
            // During playback, the watching before the swipe is closed and uploaded as its own
            // segment with drag 0, because every seek upload resets drag. Both timers then restart
            // from zero.
            if (mNiceVideoPlayer.isPlaying()) {
                segmentStart = currentTime;
                currentTime = (int) Math.round(mNiceVideoPlayer.getCurrentPosition() / 1000.0);
                Log.e("wu", "【showChangePosition】segmentStart:" + segmentStart + ", currentTime:" + currentTime);
                watchList.add(new WatchesInfo(drag, watchTime, segmentStart, currentTime));
                stateUpload(watchList);
                watchTime = 0;
                cancelTimer();
                mHandler.postDelayed(timerTask, 10000);
                mHandler.postDelayed(watchTask, 1000);
            }
        }
        curPosition = mNiceVideoPlayer.getCurrentPosition();
        // currentTime follows the live position on every swipe step, so the segment that follows
        // starts from wherever the swipe leaves it.
        currentTime = (int) Math.round(curPosition / 1000.0);

        seekBar.setProgress(newPositionProgress);
        // Preview position; for example, 40 percent of 600000 ms is 240000 ms.
        long position = (long) (newPositionProgress * duration / 100f);
        curTimeText.setText(NiceUtil.formatTime(position));
        controlTimeText.setText(String.format("%s/%s", NiceUtil.formatTime(position), NiceUtil.formatTime(duration)));
        controlTimeText.setVisibility(VISIBLE);
        // Removing and then re-posting timeTask keeps the time label visible until 1 s after the
        // last swipe step.
        mHandler.removeCallbacks(timeTask);
        mHandler.postDelayed(timeTask, 1000);
    }

    /**
     * Hides the central time label that swipes show.
     */
    private Runnable timeTask = new Runnable() {

        @Override
        public void run() {
            controlTimeText.setVisibility(GONE);
        }
    };

    @Override
    protected void hideChangePosition() {
        // Ends a swipe. It uploads one segment for the jump from startScrollPos to the new
        // position, then resets isRemark and drag for the next gesture.
        curPosition = mNiceVideoPlayer.getCurrentPosition();
        currentTime = (int) Math.round(curPosition / 1000.0);
        Log.e("wu", "【hideChangePosition】curPosition:" + curPosition + ", startScrollPos:" + startScrollPos);
        isRemark = true;

        cancelTimer();

        // For example, a start of 60000 and an end of 90000 ms gives drag 1 and a segment from 60
        // to 90; no movement also counts as 1.
        if ((curPosition - startScrollPos) >= 0) {
            drag = 1;
        } else {
            drag = -1;
        }
        stateUpload(new WatchesInfo(drag, watchTime, (int) Math.round(startScrollPos / 1000.0), (int) Math.round(curPosition / 1000.0)));
        watchTime = 0;
        drag = 0;
        // The timers restart only during playback; while paused they stay cancelled until
        // STATE_PLAYING posts them.
        if (mNiceVideoPlayer.isPlaying()) {
            mHandler.postDelayed(timerTask, 10000);
            mHandler.postDelayed(watchTask, 1000);
        }
    }

    /**
     * 手势上下滑动改变音量时，显示控制器中间的布局
     *
     * @param newVolumeProgress 新的音量进度，取值0到100
     */
    @Override
    protected void showChangeVolume(int newVolumeProgress) {
        mChangeVolume.setVisibility(VISIBLE);
        mChangeVolumeProgress.setProgress(newVolumeProgress);
    }

    @Override
    protected void hideChangeVolume() {
        mChangeVolume.setVisibility(GONE);
    }

    /**
     * 手势上下滑动改变亮度时，显示控制器中间的布局
     *
     * @param newBrightnessProgress 新的亮度进度，取值0到100
     */
    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {
        mChangeBrightness.setVisibility(VISIBLE);
        mChangeBrightnessProgress.setProgress(newBrightnessProgress);
    }

    @Override
    protected void hideChangeBrightness() {
        mChangeBrightness.setVisibility(GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also runs for programmatic setProgress calls, so the label follows every change to the
        // bar. The arithmetic is in long; for example, 50 * 600000 / 100 gives 300000.
        long position = seekBar.getProgress() * duration / 100;
        curTimeText.setText(NiceUtil.formatTime(position));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Starting a drag closes the segment up to the touch point, uploads it and remembers where
        // the drag began.
        cancelDismissTopBottomTimer();
        curPosition = mNiceVideoPlayer.getCurrentPosition();
        Log.e("wu",  "【onStartTrackingTouch】progress:" + seekBar.getProgress() + ", curPosition:" + curPosition);
        segmentStart = currentTime;
        currentTime = (int) Math.round(mNiceVideoPlayer.getCurrentPosition() / 1000.0);
        watchList.add(new WatchesInfo(drag, watchTime, segmentStart, currentTime));
        stateUpload(watchList);
        watchTime = 0;
        startScrollPos = mNiceVideoPlayer.getCurrentPosition();

        cancelTimer();
        // Both timers restart from zero for the watching that follows the drag.
        mHandler.postDelayed(timerTask, 10000);
        mHandler.postDelayed(watchTask, 1000);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        startDismissTopBottomTimer();
        Log.e("wu", "【onStopTrackingTouch】progress:" + seekBar.getProgress());
        // Target taken from the released percent; for example, 25 percent of 600000 ms is 150000.
        long position = (long) (mNiceVideoPlayer.getDuration() * seekBar.getProgress() / 100f);
        mNiceVideoPlayer.seekTo(position);

        setUIState(true);
        // The position is read right after seekTo, and drag and the uploaded end point use this
        // value.
        curPosition = mNiceVideoPlayer.getCurrentPosition();
        currentTime = (int) Math.round(curPosition / 1000.0);

        cancelTimer();
        if ((curPosition - startScrollPos) >= 0) {
            drag = 1;
        } else {
            drag = -1;
        }
        stateUpload(new WatchesInfo(drag, watchTime, (int) Math.round(startScrollPos / 1000.0), (int) Math.round(curPosition / 1000.0)));
        watchTime = 0;
        drag = 0;
        if (mNiceVideoPlayer.isPlaying()) {
            mHandler.postDelayed(timerTask, 10000);
            mHandler.postDelayed(watchTask, 1000);
        }
        // Completion stopped the progress updates, so a seek after the end restarts them.
        if (playStatus.equals("playEnded")) {
            startUpdateProgressTimer();
        }
    }

    private void startDismissTopBottomTimer() {
        // Cancelling before starting makes every call restart the full 5 s.
        cancelDismissTopBottomTimer();
        if (mDismissTopBottomCountDownTimer == null) {
            mDismissTopBottomCountDownTimer = new CountDownTimer(5000, 5000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    setUIState(false);
                }
            };
        }
        mDismissTopBottomCountDownTimer.start();
    }

    private void cancelDismissTopBottomTimer() {
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();
        }
    }

    /**
     * Single-tap action, which runs only if no second tap arrives within DOUBLE_TIME. It toggles
     * the controls and rearms first-tap detection.
     */
    private Runnable clickTask = () -> {
        if (isShowPlayControl) {
            setUIState(false);
        } else {
            setUIState(true);
        }
        isFirst = true;
    };

    @Override
    public void onClick(View v) {
        if (v == this) {
            // A first tap schedules clickTask. A second tap before it runs cancels it and toggles
            // playback instead, so a double tap never also toggles the controls.
            if (isFirst) {
                mHandler.postDelayed(clickTask, DOUBLE_TIME);
                isFirst = false;
            } else {
                mHandler.removeCallbacks(clickTask);
                if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                    mNiceVideoPlayer.pause();
                } else if (mNiceVideoPlayer.isPaused()) {
                    mNiceVideoPlayer.restart();
                } else if (mNiceVideoPlayer.isBufferingPaused() || mNiceVideoPlayer.isCompleted()) {
                    mNiceVideoPlayer.restart();
                    seekBar.setProgress(0);

                    curPosition = 0;
                    mCurPosition = 0;
                }
                isFirst = true;
            }
        }
        switch (v.getId()) {
            case R.id.back_tv:
            case R.id.back_full_screen_tv:
                onBackOrBuy(false, 3);
                break;
            case R.id.speed_tv:
                // Hands the current rate to the listener and then hides the controls.
                if (videoListener != null) {
                    videoListener.onSpeedDialog(rate);
                }
                setUIState(false);
                break;
            case R.id.screening_tv:
                // Pauses first, so playback does not continue behind ScreeningActivity, which
                // receives the video URL.
                mNiceVideoPlayer.pause();
                mContext.startActivity(ScreeningActivity.getLaunchIntent(getContext(), url));
                break;
            case R.id.audio_tv:
                // Audio mode and buy-now both leave through onBackOrBuy with buyState 1; only
                // audio mode sets the audio flag.
                onBackOrBuy(true, 1);
                break;
            case R.id.buy_now_iv:
                onBackOrBuy(false, 1);
                break;
            case R.id.fast_backward_tv:
                // Skips back 15 s. The guards test the stored curPosition, while the target is
                // taken from the player's live position. Within the first 15 s, it seeks to 0. For
                // example, at 40000 ms the target is 25000, and the progress is 25000 * 100 /
                // 600000, truncated to 4.
                if (curPosition > 0) {
                    if ((curPosition - 15000) > 0) {
                        curPosition = mNiceVideoPlayer.getCurrentPosition() - 15000;
                        if (mNiceVideoPlayer.isCompleted()) {
                            mNiceVideoPlayer.seekTo(curPosition);
                        }
                        mCurPosition = (long) (Math.ceil(curPosition / 1000.0) * 1000);
                        int seek = (int) (mCurPosition * 100f / mDuration);
                        seekBar.setProgress(seek);
                        mNiceVideoPlayer.seekTo(curPosition);
                        curTimeText.setText(NiceUtil.formatTime(mCurPosition));
                    } else {
                        mNiceVideoPlayer.seekTo(0);
                        seekBar.setProgress(0);
                        curTimeText.setText("00:00");
                    }
                }
                // The auto-hide restarts only while playback is active, so paused or finished
                // screens keep their controls.
                if (!mNiceVideoPlayer.isPaused() && !mNiceVideoPlayer.isBufferingPaused() && !mNiceVideoPlayer.isCompleted()) {
                    startDismissTopBottomTimer();
                }
                break;
            case R.id.fast_forward_tv:
                // Skips ahead 15 s. When within 15 s of the end, it seeks to the duration and
                // fills the bar instead.
                if (curPosition < duration) {
                    if ((curPosition + 15000) < duration) {
                        curPosition = mNiceVideoPlayer.getCurrentPosition() + 15000;
                        mCurPosition = (long) (Math.ceil(curPosition / 1000.0) * 1000);
                        int seek = (int) (mCurPosition * 100f / mDuration);
                        seekBar.setProgress(seek);
                        mNiceVideoPlayer.seekTo(curPosition);
                        curTimeText.setText(NiceUtil.formatTime(mCurPosition));
                    } else {
                        mNiceVideoPlayer.seekTo(duration);
                        seekBar.setProgress(100);
                        curTimeText.setText(NiceUtil.formatTime(mDuration));
                    }
                }
                if (!mNiceVideoPlayer.isPaused() && !mNiceVideoPlayer.isBufferingPaused() && !mNiceVideoPlayer.isCompleted()) {
                    startDismissTopBottomTimer();
                }
                break;
            case R.id.play_tv:
                // Idle starts playback, playing or buffering-playing pauses, and paused,
                // buffering-paused or completed restarts.
                if (mNiceVideoPlayer.isIdle()) {
                    mNiceVideoPlayer.start();
                } else if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                    mNiceVideoPlayer.pause();
                } else if (mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPaused()) {
                    mNiceVideoPlayer.restart();
                } else if (mNiceVideoPlayer.isCompleted()) {
                    mNiceVideoPlayer.restart();
                }
                break;
        }
    }

    /**
     * The final segment is closed at the current position and uploaded before the player is
     * released. buyState 1 always reports "pause". The back buttons pass 3.
     */
    private void onBackOrBuy(boolean audio, int buyState) {
        segmentStart = currentTime;
        currentTime = (int) Math.round(mNiceVideoPlayer.getCurrentPosition() / 1000.0);
        cancelTimer();
        watchList.add(new WatchesInfo(0, watchTime, segmentStart, currentTime));
        watchTime = 0;
        stateUpload(watchList);
        watchList.clear();

        cancelTimer();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        if (videoListener != null) {
            VideoState videoState = new VideoState();
            // The host receives the whole second read before the release as the resume position;
            // for example, 125400 ms is reported as 125.
            videoState.currentTime = currentTime;
            videoState.playStatus = buyState == 1 ? "pause" : playStatus;
            videoState.rate = rate;
            videoState.audio = audio;
            videoState.buyState = buyState;
            videoListener.onBack(new Gson().toJson(videoState));
        }
    }

    /**
     * onBack receives the VideoState serialized by Gson, and onSpeedDialog receives the current
     * rate. onUploadWatch receives courseId, visitToken and the fastjson text of either a single
     * segment or a list of segments.
     */
    public interface MyVideoListener {
        void onBack(String json);

        void onSpeedDialog(float speed);


        void onUploadWatch(String courseId, String visitToken, String watches);
    }

    /**
     * Shows or hides all overlay controls together, keeping the speed, audio and trial views
     * hidden whenever their flags are off. Showing during active playback arms the 5 s auto-hide,
     * and hiding cancels it.
     */
    public void setUIState(boolean isShowUI) {
        isShowPlayControl = isShowUI;
        titleLayout.setVisibility(isShowUI ? VISIBLE : GONE);
        speedText.setVisibility((isShowUI && isShowSpeed) ? VISIBLE : GONE);
        screeningText.setVisibility(isShowUI ? VISIBLE : GONE);
        audioText.setVisibility((hasAudio && isShowUI) ? VISIBLE : GONE);
        backwardText.setVisibility(isShowUI ? VISIBLE : GONE);
        forwardText.setVisibility(isShowUI ? VISIBLE : GONE);
        playControlLayout.setVisibility(isShowUI ? VISIBLE : GONE);
        freeTimeLayout.setVisibility((isShowUI && foretaste) ? VISIBLE : GONE);
        if (isShowUI) {
            if (!mNiceVideoPlayer.isPaused() && !mNiceVideoPlayer.isBufferingPaused() && !mNiceVideoPlayer.isCompleted()) {
                startDismissTopBottomTimer();
            }
        } else {
            cancelDismissTopBottomTimer();
        }
    }

    public void setPlaySpeed(float speed) {
        // Only a changed speed is applied and announced; the controls are shown in either case,
        // which re-arms the auto-hide during playback.
        if (speed != rate) {
            rate = speed;
            mNiceVideoPlayer.setSpeed(rate);
            ToastHelper.showToast(mContext, "当前视频已切换为" + speed + "倍速度播放");
            speedText.setText(String.format("%s倍播速", rate));
        }
        setUIState(true);
    }

    /**
     * Removes both watch timers together. Every place outside the tasks themselves calls this
     * before posting them, so only one chain of each runs.
     */
    private void cancelTimer() {
        mHandler.removeCallbacks(timerTask);
        mHandler.removeCallbacks(watchTask);
    }

    private void playVideoModel(String url) {
        VideoModel videoModel = new VideoModel();
        videoModel.title = "";
        videoModel.videoURL = url;
        videoModel.placeholderImage = "";
        videoModel.appid = 0;      // 点播服务的 appid

        // 准备好SuperPlayerModel
        SuperPlayerModel superPlayerModel = new SuperPlayerModel();
        superPlayerModel.appId = videoModel.appid;
        // 点播：vodURL播放
        if (!TextUtils.isEmpty(videoModel.videoURL)) {
            superPlayerModel.title = videoModel.title;
            superPlayerModel.url = videoModel.videoURL;
            superPlayerModel.qualityName = "原画";
            superPlayerModel.multiURLs = new ArrayList<>();
            if (videoModel.multiVideoURLs != null) {
                SuperPlayerModel.SuperPlayerURL url_;
                for (VideoModel.VideoPlayerURL videoPlayerURL : videoModel.multiVideoURLs) {
                    url_ = new SuperPlayerModel.SuperPlayerURL(videoPlayerURL.url, videoPlayerURL.title);
                    superPlayerModel.multiURLs.add(url_);
                }
            }
        } else if (!TextUtils.isEmpty(videoModel.fileid)) {
            // 点播:vodFileId播放
            superPlayerModel.videoId = new SuperPlayerVideoId();
            superPlayerModel.videoId.fileId = videoModel.fileid;
        }
    }

    /**
     * Buffers one periodic segment. Once three or more are waiting, the whole list is uploaded and
     * cleared, so uninterrupted playback uploads about every 30 s.
     */
    private void addWatches(WatchesInfo info) {
        if (watchList != null) {
            watchList.add(info);
            if (watchList.size() >= 3) {
                stateUpload(watchList);
                // 请求接口上传数据
                watchTime = 0;
            }
        }
    }

    /**
     * Sends the list as a fastjson array and then clears watchList; every caller passes watchList,
     * so the sent segments leave the buffer. A null or empty list sends nothing.
     */
    private void stateUpload(List<WatchesInfo> list) {
        if (list != null && !list.isEmpty()) {
            Log.e("wu", "【stateUpload】上传一次数据,size:" + list.size() + ", content:" + list.toString());
            videoListener.onUploadWatch(courseId, visitToken, JSON.toJSON(list).toString());
            watchList.clear();
        }
    }

    /**
     * Sends one segment as a single JSON object without touching watchList. Seek jumps use it, and
     * so does the segment posted by setVideoListener.
     */
    private void stateUpload(WatchesInfo info) {
        Log.e("wu", "【stateUpload】上传一次数据, watches:" + info.toString());
        videoListener.onUploadWatch(courseId, visitToken, JSON.toJSON(info).toString());
    }
}
