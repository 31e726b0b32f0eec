/*
 * Wraps a TXVodPlayer in a RelativeLayout that holds the video surface and a PlayerController
 * overlay, and plays on-demand video through it. Playback starts from playVideoModel, which reads
 * a JSON object with currentTime, title and src, or from playWithModel. A model with a videoId is
 * resolved asynchronously and played through playV2ModeVideo; any other model plays a direct or
 * multi-URL source; both paths end in playVodURL. The controller drives the player back through
 * mVodController. Player events arrive in onPlayEvent, which updates the controller, picks a
 * default bitrate, restores the position after a decoder switch and retries other URLs on failure.
 */
package com.cz.wakkaa.ui.widget.superPlayerView;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cz.wakkaa.R;
import com.cz.wakkaa.api.live.bean.VideoState;
import com.cz.wakkaa.utils.CommonUtil;
import com.cz.wakkaa.utils.superplayer.VideoModel;
import com.google.gson.Gson;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.bean.TCPlayInfoStream;
import com.tencent.liteav.demo.play.net.LogReport;
import com.tencent.liteav.demo.play.utils.SuperPlayerUtil;
import com.tencent.liteav.demo.play.v3.SuperPlayerModelWrapper;
import com.tencent.liteav.demo.play.v3.SuperVodInfoLoaderV3;
import com.tencent.liteav.demo.play.view.TCVideoQulity;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXBitrateItem;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import library.common.util.APKUtils;

public class CZSuperPlayerView extends RelativeLayout implements ITXVodPlayListener {
    private final String TAG = CZSuperPlayerView.class.getSimpleName();

    private Context mContext;
    // 播放模式：1 窗口，2 全屏
    private int mPlayMode = 2;
    // 播放状态：1 播放中，2 暂停/停止
    private int mCurrentPlayState = 1;
    // 播放类型：1 点播，2 直播，3 时移
    private int mCurrentPlayType;
    /**
     * Total length in whole seconds, truncated from the millisecond value of each progress event.
     */
    private int mDuration;
    /**
     * Position in whole seconds from the last progress event; onBackPress reports it to the
     * callback.
     */
    private int mCurrentTime;
    private TXCloudVideoView mTXCloudVideoView;
    private PlayerController mPlayerController;
    private TXVodPlayer mVodPlayer;
    private String mCurrentPlayVideoURL;
    /**
     * Set by onHWAcceleration and consumed by the next 2003 event in onPlayEvent, which seeks back
     * to mSeekPos and clears it.
     */
    private boolean mChangeHWAcceleration;
    /**
     * Wrapper of the model being played; the failure branch of onPlayEvent reads and advances its
     * currentPlayingType to pick a retry URL.
     */
    private SuperPlayerModelWrapper mCurrentModelWrapper;
    /**
     * When true, the 2013 event builds the quality list from the player's own bitrates. playVodURL
     * sets it for any .m3u8 URL and playV2ModeVideo overrides it per source type.
     */
    private boolean mIsMultiBitrateStream;
    /**
     * Makes the default bitrate be applied once per playVodURL call, which resets it, even if the
     * 2013 event repeats.
     */
    private boolean mDefaultSet;
    /**
     * Whole-second position saved before a decoder switch restarts playback.
     */
    private int mSeekPos;


    private OnSuperPlayerViewCallback mPlayerViewCallback;
    /**
     * Start offset in seconds from the JSON currentTime; initVodPlayer passes it to the player
     * before each start.
     */
    private float mStartTime = 0;
    /**
     * Built by reflection after attach so its class matches the parent's LayoutParams type; it
     * stays null if that fails.
     */
    private ViewGroup.LayoutParams mLayoutParamFullScreenMode;
    private RelativeLayout.LayoutParams mVodControllerLargeParams;
    /**
     * resume seeks here when it is nonzero and then clears it; playWithModel also clears it for
     * each new model.
     */
    private int mCurrentTimeWhenPause;

    public CZSuperPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public CZSuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CZSuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        // Inflated without a parent; the two views are then moved out of this temporary root and
        // into this layout.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_super_vod_player, null);
        mTXCloudVideoView = (TXCloudVideoView) rootView.findViewById(R.id.cloud_video_view);
        mPlayerController = (PlayerController) rootView.findViewById(R.id.controller_large);
        // Match-parent params used when the controller is re-added for full-screen mode.
        mVodControllerLargeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        //上下关联
        mPlayerController.setVodController(mVodController);


        // Falls back to a fixed 25dp dimension when the system status_bar_height resource is not
        // found.
        int statusBarHeight = CommonUtil.getDimens(R.dimen.n_25dp);
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        }


        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Sizes the controller 16:9 at screen width, e.g. a 1080 px wide screen gives 1080 * 9 /
        // 16 = 607 px in integer math.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPlayerController.getLayoutParams();
        params.width = dm.widthPixels;
        params.height = params.width * 9 / 16;
        params.topMargin = statusBarHeight + APKUtils.dip2px(mContext, 80);
        mPlayerController.setLayoutParams(params);


        // A view can have only one parent, so both views leave the inflated root before addView
        // attaches them here.
        removeAllViews();
        rootView.removeView(mTXCloudVideoView);
        rootView.removeView(mPlayerController);

        addView(mTXCloudVideoView);
        // mPlayMode starts as 2, so the controller is added here and hidden until needed.
        if (mPlayMode == 2) {
            addView(mPlayerController);
            mPlayerController.hide();
        }

        /*
         *记录竖屏全屏切换的LayoutParams
         */
        post(() -> {
            // getLayoutParams is only set once the view is attached, hence the post; an exception
            // leaves the field null and full-screen requests then return early.
            try {
                Class ownerClass = getLayoutParams().getClass();
                Constructor constructor = ownerClass.getDeclaredConstructor(int.class, int.class);
                mLayoutParamFullScreenMode = (ViewGroup.LayoutParams) constructor
                        .newInstance(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }


    /**
     * Callbacks from PlayerController into this view; each one translates a user action into calls
     * on mVodPlayer and updates to the shared play state.
     */
    private TCVodControllerBase.VodController mVodController = new TCVodControllerBase.VodController() {

        @Override
        public void onBackPress(int playMode) {
            // Only modes 1 and 2 with a callback set stop the player and release the controller;
            // the callback then gets a JSON VideoState with the last whole-second position and
            // playStatus "playing".
            if (playMode == 2 || playMode == 1) {
                if (mPlayerViewCallback != null) {
                    resetPlayer();
                    release();

                    VideoState state = new VideoState();
                    state.currentTime = mCurrentTime;
                    state.playStatus = "playing";
                    mPlayerViewCallback.onStopFullScreenPlay(new Gson().toJson(state));
                }
            }
        }

        @Override
        public void onRequestPlayMode(int requestPlayMode) {
            // Repeating the current mode is a no-op, so system UI flags and layout are not
            // reapplied.
            if (mPlayMode == requestPlayMode) return;

            if (requestPlayMode == 2) {
                fullScreen(true);
            } else {
                fullScreen(false);
            }
            mPlayerController.hide();
            if (requestPlayMode == 2) {
                // Without the captured params the view cannot fill the parent, so mPlayMode is
                // left unchanged and a later request can try again.
                if (mLayoutParamFullScreenMode == null) {
                    return;
                }
                // The controller stays a child in window mode, so it is detached before it is
                // added again.
                removeView(mPlayerController);
                addView(mPlayerController, mVodControllerLargeParams);
                setLayoutParams(mLayoutParamFullScreenMode);
                // Case 1 of rotateScreenOrientation requests landscape.
                rotateScreenOrientation(1);

                if (mPlayerViewCallback != null) {
                    mPlayerViewCallback.onStartFullScreenPlay();
                }
            }
            mPlayMode = requestPlayMode;
        }


        @Override
        public void resume() {
            // Only on-demand playback (type 1) is resumed on the player; for other types just the
            // state and controller change.
            if (mCurrentPlayType == 1 && mVodPlayer != null) {
                mVodPlayer.resume();
                if (mCurrentModelWrapper != null && mCurrentModelWrapper.currentPlayingType == 0
                        && mCurrentTimeWhenPause != 0) {
                    mVodPlayer.seek(mCurrentTimeWhenPause);
                    mCurrentTimeWhenPause = 0;
                }
            }
            mCurrentPlayState = 1;

            mPlayerController.updatePlayState(true);
            mPlayerController.updateReplay(false);
        }

        @Override
        public void pause() {
            // As in resume, only type 1 touches the player; mCurrentPlayState 2 is what isPlaying
            // reports for other types.
            if (mCurrentPlayType == 1 && mVodPlayer != null) {
                mVodPlayer.pause();
            }
            mCurrentPlayState = 2;
            mPlayerController.updatePlayState(false);
        }

        @Override
        public float getDuration() {
            // Reads the player directly, so it needs initVodPlayer to have run first.
            return mVodPlayer.getDuration();
        }

        @Override
        public float getCurrentPlaybackTime() {
            return mVodPlayer.getCurrentPlaybackTime();
        }

        @Override
        public void seekTo(int position) {
            // For types other than on-demand no seek is made: the type becomes 3 (time shift) and
            // the controller and log report are updated.
            if (mCurrentPlayType == 1) {
                if (mVodPlayer != null) mVodPlayer.seek(position);
            } else {
                mCurrentPlayType = 3;
                mPlayerController.updatePlayType(3);
                LogReport.getInstance().uploadLogs("timeshift", 0, 0);
            }
        }

        @Override
        public boolean isPlaying() {
            // On-demand asks the player; other types fall back to the recorded play state.
            if (mCurrentPlayType == 1)
                return mVodPlayer.isPlaying();
            else
                return mCurrentPlayState == 1;
        }

        @Override
        public void onSnapshot() {
            if (mCurrentPlayType == 1) {
                if (mVodPlayer != null) mVodPlayer.snapshot(bitmap -> {
                });
            }
        }

        @Override
        public void onQualitySelect(TCVideoQulity quality) {
            // Quality changes apply only to on-demand playback with a player present.
            if (mCurrentPlayType == 1) {
                if (mVodPlayer == null)
                    return;

                // A quality with a URL (a multi-URL entry or a transcode stream) restarts on that
                // URL. The position is read before stopPlay so the new URL resumes where the old
                // one was.
                if (quality.url != null) {
                    //从当前进度重新播放所选地址
                    float current = mVodPlayer.getCurrentPlaybackTime();
                    mVodPlayer.stopPlay(true);
                    mVodPlayer.setStartTime(current);
                    mVodPlayer.startPlay(quality.url);
                } else {
                    // Bitrates of one stream have no URL and switch in place without a restart.
                    mVodPlayer.setBitrateIndex(quality.index);
                }
            }
        }

        @Override
        public void onDanmuku(boolean isOpen) {

        }

        @Override
        public void onSpeedChange(float speedLevel) {
            // Applies the playback rate the controller passes, unchanged.
            if (mVodPlayer != null) {
                mVodPlayer.setRate(speedLevel);
            }
        }

        @Override
        public void onMirrorChange(boolean isMirror) {
            if (mVodPlayer != null) {
                mVodPlayer.setMirror(isMirror);
            }
        }

        @Override
        public void onHWAcceleration(boolean isAccelerate) {
            // Switching decoders needs a restart: the position is saved in whole seconds (42.7 s
            // gives 42), playback stops and restarts on the same URL, and the 2003 event seeks
            // back.
            if (mCurrentPlayType == 1) {
                mChangeHWAcceleration = true;
                if (mVodPlayer != null) {
                    mVodPlayer.enableHardwareDecode(isAccelerate);
                    mSeekPos = (int) mVodPlayer.getCurrentPlaybackTime();
                    stopPlay();
                    playVodURL(mCurrentPlayVideoURL);
                }
            }
        }

        @Override
        public void onReplay() {
            // Restarts the last URL from playVodURL; with none recorded only the replay indicator
            // is cleared.
            if (!TextUtils.isEmpty(mCurrentPlayVideoURL)) {
                playVodURL(mCurrentPlayVideoURL);
            }
            if (mPlayerController != null) {
                mPlayerController.updateReplay(false);
            }

        }


        @Override
        public void resumeLive() {
            // Only the controller's type is switched to 2; mCurrentPlayType and the player are
            // left as they are.
            mPlayerController.updatePlayType(2);
        }

        @Override
        public void onFloatUpdate(int x, int y) {

        }
    };

    /**
     * Needs mStartTime to be set beforehand, since both the new-player and existing-player paths
     * apply it.
     */
    private void initVodPlayer(Context context) {
        // The player is created once and reused. An existing player takes the latest mStartTime
        // for its next start.
        if (mVodPlayer != null) {
            mVodPlayer.setStartTime(mStartTime);
            return;
        }
        mVodPlayer = new TXVodPlayer(context);
        mVodPlayer.setRenderRotation(270);

        SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
        // Writes render mode 1 into the shared global config singleton before the player reads it.
        prefs.renderMode = 1;

        TXVodPlayConfig config = new TXVodPlayConfig();
        mVodPlayer.setConfig(config);
        mVodPlayer.setRenderMode(prefs.renderMode);
        mVodPlayer.setVodListener(this);
        // Hardware decoding follows the global config only when the player is created; later
        // changes go through onHWAcceleration.
        mVodPlayer.enableHardwareDecode(prefs.enableHWAcceleration);
        mVodPlayer.setStartTime(mStartTime);
    }

    private void fullScreen(boolean fullScreen) {
        // Only an Activity context has a window whose system UI can be changed; any other context
        // is ignored.
        if (getContext() instanceof Activity) {
            if (fullScreen) {
                View decorView = ((Activity) getContext()).getWindow().getDecorView();
                if (decorView == null) return;
                //隐藏状态栏和导航栏，黏性沉浸模式
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            } else {
                View decorView = ((Activity) getContext()).getWindow().getDecorView();
                if (decorView == null) return;
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * 1 requests landscape, 2 portrait; any other value does nothing. Casts mContext, so it needs
     * an Activity context.
     */
    private void rotateScreenOrientation(int screenOrientation) {
        switch (screenOrientation) {
            case 1:
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 2:
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    /**
     * Dispatches player events by code: UI updates for the known codes, then a shared
     * stop-and-toast for negative codes that are not retried.
     */
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // 2005：播放进度
        if (event != 2005)
            Log.e(TAG, "【dev】【onPlayEvent】" + "event:" + event + ", " + param.getString("EVT_MSG"));

        // Rebuilds the quality list from the player's bitrates. After sorting, the last item
        // becomes the default once per playVodURL, and the index in the list is the quality index.
        if (event == 2013) {// 点播准备完成
            mPlayerController.updateLiveLoadingState(false);
            mPlayerController.updatePlayState(true);
            mPlayerController.updateReplay(false);
            if (mIsMultiBitrateStream) {
                ArrayList<TXBitrateItem> list = mVodPlayer.getSupportedBitrates();
                // An empty or null bitrate list returns early, which leaves the quality list and
                // default bitrate as they were.
                if (list == null || list.size() == 0)
                    return;
                Collections.sort(list);
                ArrayList<TCVideoQulity> videoQualities = new ArrayList<>();
                for (int i = 0, size = list.size(); i < size; ++i) {
                    videoQualities.add(SuperPlayerUtil.convertToVideoQuality(list.get(i), i));
                }
                if (!mDefaultSet) {
                    //设置当前清晰度
                    TXBitrateItem defaultItem = list.get(list.size() - 1);
                    mVodPlayer.setBitrateIndex(defaultItem.index);

                    mDefaultSet = true;
                }
                mPlayerController.setVideoQualityList(videoQualities);
            }
            return;
        } else if (event == 2003) {
            // Only after a decoder switch: seeks back to the saved position and returns, so the
            // event is not handled further.
            if (mChangeHWAcceleration) {
                TXCLog.e(TAG, "seek pos:" + mSeekPos);
                mVodController.seekTo(mSeekPos);
                mChangeHWAcceleration = false;
                return;
            }
        } else if (event == 2006) {// 点播播放结束
            mCurrentPlayState = 2;
            mPlayerController.updatePlayState(false);
            mPlayerController.updateReplay(true);

        } else if (event == 2005) {
            // Milliseconds are truncated to seconds, e.g. 65432 ms gives 65.
            int progressMs = param.getInt("EVT_PLAY_PROGRESS_MS");
            int playDurationMs = param.getInt("EVT_PLAY_DURATION_MS");
            mCurrentTime = progressMs / 1000;
            mDuration = playDurationMs / 1000;
            mPlayerController.updateVideoProgress(mCurrentTime, mDuration);


        } else if (event == -2305 || event == -2301) {//播放失败，尝试其他链接
            Toast.makeText(getContext(), param.getString("EVT_MSG") + ",尝试其他链接播放", Toast.LENGTH_SHORT).show();

            mVodPlayer.stopPlay(true);
            mPlayerController.updatePlayState(false);

            // Only V3 wrappers can supply another URL after the one that failed; each retry
            // records the new playing type so the next failure moves on again.
            if (mCurrentModelWrapper != null && mCurrentModelWrapper.isV3Protocol()) {
                Pair<Integer, String> pair = mCurrentModelWrapper.getNextURL(mCurrentModelWrapper.currentPlayingType);
                if (pair == null) {
                    Toast.makeText(mContext, "无其他URL可以进行重试，播放失败。", Toast.LENGTH_SHORT).show();
                } else {
                    mCurrentModelWrapper.currentPlayingType = pair.first;
                    String url = pair.second;
                    // Playing types other than 0 and 1 clear the player token before the retry.
                    if (pair.first != 0 && pair.first != 1) {
                        mVodPlayer.setToken(null);
                    }
                    //再次尝试播放
                    if (url != null) {
                        playVodURL(url);
                    } else {
                        Toast.makeText(mContext, param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                Toast.makeText(mContext, param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
            }
        }


        // The two retry codes are excluded so this block does not stop the player or show a second
        // toast after the retry branch.
        if (event < 0 && event != -2305 && event != -2301) {
            mVodPlayer.stopPlay(true);
            mPlayerController.updatePlayState(false);
            Toast.makeText(mContext, param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 根据JSON数据播放视频
     */

    public void playVideoModel(String json) {
        // The JSON needs currentTime; floor keeps whole seconds, e.g. 12.9 becomes 12.0.
        JSONObject jsonObject = JSON.parseObject(json);
        mStartTime = (float) Math.floor(jsonObject.getDouble("currentTime"));

        VideoModel videoModel = new VideoModel();
        videoModel.title = jsonObject.getString("title");
        videoModel.videoURL = jsonObject.getString("src");
        videoModel.appid = 0;

        // The app id is set process-wide from the host in src; other hosts leave it unchanged.
        if (!TextUtils.isEmpty(videoModel.videoURL)) {
            if (videoModel.videoURL.contains("5815.liveplay.myqcloud.com")) {
                videoModel.appid = 0;
                TXLiveBase.setAppID("YOUR_APP_ID_5815");
            } else if (videoModel.videoURL.contains("3891.liveplay.myqcloud.com")) {
                videoModel.appid = 0;
                TXLiveBase.setAppID("YOUR_DEFAULT_APP_ID");
            }
        }

        SuperPlayerModel model = new SuperPlayerModel();
        model.appId = videoModel.appid;
        // With an empty src the model has no url, and playWithModel then shows its empty-link
        // toast and returns.
        if (!TextUtils.isEmpty(videoModel.videoURL)) {
            model.title = videoModel.title;
            model.url = videoModel.videoURL;
            model.qualityName = "原画";
        }

        playWithModel(model);
    }

    /**
     * Each call replaces the current model wrapper and clears key-frame info and the saved pause
     * position before anything plays.
     */
    public void playWithModel(SuperPlayerModel model) {
        mPlayerController.updateKeyFrameDescInfos(null);
        mCurrentTimeWhenPause = 0;
        final SuperPlayerModelWrapper modelWrapper = new SuperPlayerModelWrapper(model);
        mCurrentModelWrapper = modelWrapper;
        // A videoId is resolved asynchronously; nothing plays until onSuccess, and onFail only
        // logs.
        if (model.videoId != null) {
            SuperVodInfoLoaderV3 loader3 = new SuperVodInfoLoaderV3();
            loader3.getVodByFileId(modelWrapper, new SuperVodInfoLoaderV3.OnVodInfoLoadListener() {
                @Override
                public void onSuccess(SuperPlayerModelWrapper superWrapper) {
                    Log.e(TAG, "【dev】【OnVodInfoLoadListener】【onSuccess】" + "superWrapper:" + superWrapper.toString());
                    // Stops the previous playback first so its events no longer reach onPlayEvent,
                    // then makes sure the player exists and draws into this view.
                    stopPlay();
                    initVodPlayer(getContext());
                    mVodPlayer.setPlayerView(mTXCloudVideoView);
                    playV2ModeVideo(superWrapper);

                    mCurrentPlayType = 1;
                    mPlayerController.updatePlayType(1);
                    // The model's own title wins; otherwise the loaded video name is used, else an
                    // empty string.
                    String videoName = "";
                    if (!TextUtils.isEmpty(model.title)) {
                        videoName = model.title;
                    } else if (superWrapper.videoInfo != null && !TextUtils.isEmpty(superWrapper.videoInfo.videoName)) {
                        videoName = superWrapper.videoInfo.videoName;
                    }
                    mPlayerController.updateTitle(videoName);
                    mPlayerController.updateVideoProgress(0, 0);
                    mPlayerController.updateKeyFrameDescInfos(superWrapper.keyFrameDescInfos);
                }

                @Override
                public void onFail(int code, String reason) {
                    Log.e(TAG, "【dev】【OnVodInfoLoadListener】【onFail】" + "errCode:" + code + ", message:" + reason);
                }
            });
        } else {
            stopPlay();
            initVodPlayer(mContext);
            ArrayList<TCVideoQulity> videoQualities = new ArrayList<>();
            String videoURL = null;
            // Every URL becomes a quality entry; the one at playDefaultIndex is played, e.g. index
            // 1 of three URLs plays the second. An index outside the list leaves videoURL null.
            if (modelWrapper.requestModel.multiURLs != null && !modelWrapper.requestModel.multiURLs.isEmpty()) {
                int index = 0;
                for (SuperPlayerModel.SuperPlayerURL url : modelWrapper.requestModel.multiURLs) {
                    if (index == modelWrapper.requestModel.playDefaultIndex) {
                        videoURL = url.url;
                    }
                    videoQualities.add(new TCVideoQulity(index++, url.qualityName, url.url));
                }
                mPlayerController.setVideoQualityList(videoQualities);
            } else if (!TextUtils.isEmpty(modelWrapper.requestModel.url)) {
                videoQualities.add(new TCVideoQulity(0, modelWrapper.requestModel.qualityName, modelWrapper.requestModel.url));
                videoURL = modelWrapper.requestModel.url;
            }

            // No playable URL means a toast and return, with the player already stopped.
            if (TextUtils.isEmpty(videoURL)) {
                Log.e(TAG, "【dev】【playWithModel】" + "videoURL == null");
                Toast.makeText(getContext(), "播放视频失败，播放连接为空", Toast.LENGTH_SHORT).show();
                return;
            }

            // The render view is attached before playVodURL starts the stream.
            mVodPlayer.setPlayerView(mTXCloudVideoView);

            playVodURL(videoURL);

            mCurrentPlayType = 1;
            mPlayerController.updatePlayType(1);
            mPlayerController.updateTitle(modelWrapper.requestModel.title);
            mPlayerController.updateVideoProgress(0, 0);

        }
    }

    /**
     * Tries three sources in order: the master playlist, the transcode list, then the source
     * stream. It returns after the first one played, and does nothing without a parser.
     */
    private void playV2ModeVideo(SuperPlayerModelWrapper superPlayerModelWrap) {
        if (superPlayerModelWrap.playInfoResponseParser == null) return;
        TCPlayInfoStream playInfoStream = superPlayerModelWrap.playInfoResponseParser.getMasterPlayList();
        superPlayerModelWrap.imageInfo = superPlayerModelWrap.playInfoResponseParser.getImageSpriteInfo();
        superPlayerModelWrap.keyFrameDescInfos = superPlayerModelWrap.playInfoResponseParser.getKeyFrameDescInfos();
        if (playInfoStream != null) {
            playVodURL(playInfoStream.getUrl());
            // The flag is set after playVodURL, so for a master playlist the 2013 event builds the
            // quality list from the player's bitrates.
            mIsMultiBitrateStream = true;
            return;
        }

        LinkedHashMap<String, TCPlayInfoStream> allPlayList = superPlayerModelWrap.playInfoResponseParser.getTranscodePlayList();
        if (allPlayList != null && allPlayList.size() != 0) {
            String url = null;
            String defaultVideoClassification = superPlayerModelWrap.playInfoResponseParser.getDefaultVideoClassification();
            // The default classification picks the stream; otherwise the first entry with a URL is
            // used in map order.
            TCPlayInfoStream defaultStreamInfo = allPlayList.get(defaultVideoClassification);
            if (defaultStreamInfo != null) {
                url = defaultStreamInfo.getUrl();
            } else {
                for (TCPlayInfoStream value : allPlayList.values()) {
                    if (value != null && value.getUrl() != null) {
                        url = value.getUrl();
                        break;
                    }
                }
            }
            if (url != null) {
                playVodURL(url);
                ArrayList<TCVideoQulity> tcVideoQualityList = SuperPlayerUtil.convertToVideoQualityList(allPlayList);
                mPlayerController.setVideoQualityList(tcVideoQualityList);
                // Assigned after playVodURL, this overrides the .m3u8 rule, so the list from the
                // transcode streams stays in place when 2013 arrives.
                mIsMultiBitrateStream = false;
                return;
            }
        }

        TCPlayInfoStream sourceStreamInfo = superPlayerModelWrap.playInfoResponseParser.getSource();
        if (sourceStreamInfo != null) {
            playVodURL(sourceStreamInfo.getUrl());
            String defaultVideoClassification = superPlayerModelWrap.playInfoResponseParser.getDefaultVideoClassification();
            // Without a default classification no quality list is set and the flag stays as
            // playVodURL left it.
            if (defaultVideoClassification != null) {
                ArrayList<TCVideoQulity> videoQualities = new ArrayList<>();
                TCVideoQulity videoQuality = SuperPlayerUtil.convertToVideoQuality(sourceStreamInfo, defaultVideoClassification);
                videoQualities.add(videoQuality);
                mPlayerController.setVideoQualityList(videoQualities);
                mIsMultiBitrateStream = false;
            }
        }


    }

    /**
     * 开始播放点播
     */
    private void playVodURL(String url) {
        // Records the URL for replay and decoder switches. A .m3u8 URL marks the stream
        // multi-bitrate; nothing here clears the flag.
        mCurrentPlayVideoURL = url;
        if (url.contains(".m3u8")) {
            mIsMultiBitrateStream = true;
        }
        if (mVodPlayer != null) {
            mDefaultSet = false;
            // The listener is attached again because stopPlay detaches it; without this no events
            // would arrive after a restart.
            mVodPlayer.setAutoPlay(true);
            mVodPlayer.setVodListener(this);
            // The state becomes playing only when startPlay returns 0; otherwise the previous
            // value stays.
            if (mVodPlayer.startPlay(url) == 0)
                mCurrentPlayState = 1;
        }
    }

    /**
     * 停止播放器，会中断视频加载
     */
    private void stopPlay() {
        // The listener is removed before stopping so events from the stopped playback do not reach
        // onPlayEvent.
        if (mVodPlayer != null) {
            mVodPlayer.setVodListener(null);
            mVodPlayer.stopPlay(false);
        }
        mCurrentPlayState = 2;
    }


    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }

    /**
     * SuperPlayerView 回调接口
     */

    public interface OnSuperPlayerViewCallback {
        /**
         * Called after the view switches to full screen and landscape.
         */
        void onStartFullScreenPlay();

        /**
         * Receives the JSON VideoState built in onBackPress after the player has been stopped.
         */
        void onStopFullScreenPlay(String playData);
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.mPlayerViewCallback = callback;
    }


    /**
     * 停止播放
     */
    public void resetPlayer() {
        // Stops playback and detaches the listener; the player object is kept for reuse by
        // initVodPlayer.
        stopPlay();
    }

    /**
     * 释放播放控制器
     */
    public void release() {
        // Releases only the controller, not the player.
        if (mPlayerController != null) {
            mPlayerController.release();
        }
    }
}
