/*
 * Drives the splash screen. It picks an advert that is live at the current time, taken from a list
 * supplied by setSplashList or cached as JSON, shows it as a video or an image, and leaves the
 * screen through onNext. startTimeHandler waits one second before choosing. An image advert runs a
 * countdown on the shared timeHandler, while a video advert leaves when playback completes. The
 * skip button, a tap on the image, or a short tap on the video all end in onNext, and the tap
 * paths then open the advert's actionUrl. onDestroy clears every pending callback on timeHandler
 * and stops playback.
 */
package com.cz.wakkaa.ui.home.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.my.bean.SplashInfo;
import com.cz.wakkaa.api.my.bean.SplashList;
import com.cz.wakkaa.base.NoTitleBarDelegate;
import com.cz.wakkaa.logic.AccountManager;
import com.cz.wakkaa.ui.auth.QuickLoginActivity;
import com.cz.wakkaa.ui.home.HomeWebActivity;
import com.cz.wakkaa.utils.CommonUtil;
import com.cz.wakkaa.utils.EventBusHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import library.common.App;
import library.common.framework.image.ImageLoaderFactory;

public class SplashDelegate extends NoTitleBarDelegate implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener{
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.rl_image)
    RelativeLayout rlImage;
    /**
     * Top margin for the skip button, in pixels, so it sits below the system status bar.
     */
    int statusBarHeight;
    /**
     * Advert list from setSplashList, or read back from the cached JSON when startTimeHandler
     * fires and nothing was set.
     */
    SplashList splashList;
    /**
     * The advert chosen by showAdvert; it stays null when no advert is live, and then the click
     * and touch handlers do nothing.
     */
    SplashInfo splashInfo=null;
    /**
     * Touch-down and touch-up times used to tell a short tap on the video from a long press.
     */
    long firstTime;
    long secondTime;
    /**
     * Created with the delegate, so it posts to the looper of the thread that built it; the
     * startup delay, the fallback exit and the countdown all share it.
     */
    private Handler timeHandler = new Handler();
    /**
     * Countdown start in seconds for image adverts; timeRun lowers it once per second.
     */
    private int timeCount = 3;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_splash;
    }

    public void initWidget() {
        super.initWidget();

        // Falls back to the app's 25dp dimension when the platform does not expose a
        // status_bar_height resource.
        statusBarHeight = CommonUtil.getDimens(R.dimen.n_25dp);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvSkip.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        tvSkip.setLayoutParams(layoutParams);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_skip:
                        doNext();
                        break;
                    case R.id.iv_ad:
                        // An image tap only navigates when the advert has a non-empty actionUrl;
                        // otherwise it is ignored and the countdown continues.
                        if(splashInfo!=null && !TextUtils.isEmpty(splashInfo.actionUrl)){
                            doNext(splashInfo.actionUrl);
                        }
                        break;
                }
            }
        }, R.id.tv_skip, R.id.iv_ad);

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        firstTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        secondTime = System.currentTimeMillis();
                        // Only a press of at most 1000 ms counts as a tap. For example, down at 0
                        // ms and up at 800 ms opens the URL, while up at 1200 ms does nothing.
                        if (secondTime - firstTime <= 1000) {
                            if(splashInfo!=null && !TextUtils.isEmpty(splashInfo.actionUrl)){
                                doNext(splashInfo.actionUrl);
                            }
                        }
                        break;
                }
                // Returning true consumes every touch, so the VideoView never reacts to touches on
                // its own.
                return true;
            }
        });
    }

    /**
     * After a one-second delay, shows an advert from splashList. When no list or no items are
     * available, it leaves the splash another 500 ms later.
     */
    public void startTimeHandler(){

        timeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(splashList==null){
                   splashList=new Gson().fromJson(CommonUtil.getSysMap("splashList"),SplashList.class);
                }
                // A list whose items are null is treated like a missing list and leads straight to
                // the delayed exit.
                if(splashList!=null && splashList.items!=null){
                    showAdvert( splashList.items);
                }else{
                    timeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doNext();
                        }
                    }, 500);
                }
            }
        }, 1000);
    }

    public void setSplashList(SplashList list)
    {
        splashList=list;
        // Caches the list as JSON under "splashList" so that a later launch can read it back in
        // startTimeHandler before any fresh list arrives.
        CommonUtil.addSysMap("splashList", new Gson().toJson(splashList));
    }

    /**
     * Keeps the adverts whose window contains the current time, picks one at random, then plays
     * its video or shows its first image. It leaves at once when none is live.
     */
    public void showAdvert(List<SplashInfo> splashInfos) {
        List<SplashInfo> activeInfos=new ArrayList<>();
        for (int i = 0; i < splashInfos.size(); i++) {
            SplashInfo splashInfo = splashInfos.get(i);
            // The window includes issueTime and excludes offTime. For example, with issueTime 1000
            // and offTime 2000, a clock at 1000 matches and a clock at 2000 does not.
            if (System.currentTimeMillis() >= splashInfo.issueTime && System.currentTimeMillis() < splashInfo.offTime) {
                this.splashInfo =splashInfo;
                activeInfos.add(splashInfo);
            }
        }
        if(activeInfos.size()>0){
            // The random pick replaces the last live advert stored by the loop. With three live
            // adverts, nextInt(3) returns 0, 1 or 2.
            this.splashInfo=activeInfos.get(new Random().nextInt(activeInfos.size()));
        }

        if (splashInfo != null) {
            startAdAnimation();
            if (splashInfo.video != null) {//判断有视频就播放视频没有就播放图片
                videoView.setVisibility(View.VISIBLE);
                ivAd.setVisibility(View.GONE);
                // Playback starts only in onPrepared, which also installs the completion listener
                // that ends the splash.
                videoView.setOnPreparedListener(this);
                videoView.setVideoURI(Uri.parse(splashInfo.video.url));
                // Video adverts get a plain skip label with no countdown, because they end when
                // playback completes.
                tvSkip.setText("跳过");
            } else {
                ivAd.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                // An advert without video must have at least one entry in imgs, since index 0 is
                // read here.
                ImageLoaderFactory.createDefault().display(getActivity(), ivAd, splashInfo.imgs.get(0));
                // The first run fires immediately and shows the full count.
                timeHandler.post(timeRun);
            }
        } else {
            doNext();
        }
    }

    public void onHide() {
        super.onHide();
    }

    /**
     * Each run shows the remaining seconds, then counts down. Starting at 3, it shows 3, 2 and 1
     * over three runs; the fourth run drops the count to -1 and leaves, about three seconds after
     * the first run.
     */
    private Runnable timeRun = new Runnable() {
        @Override
        public void run() {
            if (timeCount > 0) {
                tvSkip.setText(String.format(getString(R.string.skip), timeCount));
            }
            timeCount--;
            // The next run is posted before doNext is called, so the removeCallbacks in onNext
            // clears this new post as well.
            timeHandler.postDelayed(timeRun, 1000);
            if (timeCount < 0) {
                doNext();
            }
        }
    };
    /**
     * Fades the advert container in from transparent to opaque over 300 ms with a decelerating
     * curve. The container is made visible when the fade starts.
     */
    public void startAdAnimation() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rlImage, "alpha", 0f, 1f);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.setDuration(300);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                rlImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnimator.start();
    }
    public void doNext() {
        onNext();
    }

    /**
     * Runs the normal exit first, then opens the advert's URL in HomeWebActivity from the same
     * activity.
     */
    public void doNext(String url) {
        onNext();
        HomeWebActivity.start(getActivity(), "", url);
    }

    /**
     * The common exit path for skip, countdown end, video completion and ad taps. It stops the
     * countdown, sends a user who is not logged in to the quick-login screen, closes the splash
     * with a fade-out and posts an update-check event.
     */
    public void onNext() {
        timeHandler.removeCallbacks(timeRun);
        //判断是否登录
        if (AccountManager.getInstance().getUser() == null) {
            //跳转登录
            App.getInstance().getUiStateHelper().getBottomActivity().finish();
            // When there is no user, the bottom activity of the UI stack is finished before the
            // login screen starts.
            QuickLoginActivity.start(getActivity());
        }
        // Runs in both cases, so the splash always closes whether or not login was opened.
        getActivity().finish();
        getActivity().overridePendingTransition(0, R.anim.alpha_out);
        EventBusHelper.post(R.id.event_check_update);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        doNext();
    }

    /**
     * Restarts the prepared video from the beginning and ends the splash when it completes.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (videoView != null) {
            videoView.requestFocus();
            videoView.seekTo(0);
            videoView.start();
            videoView.setOnCompletionListener(this);
            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Clears the VideoView background only once the first video frame renders, so
                    // the background stays visible until then.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        videoView.setBackgroundColor(Color.TRANSPARENT);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message, so neither the delayed startup
        // checks nor the countdown can call onNext after destroy.
        timeHandler.removeCallbacksAndMessages(null);
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
