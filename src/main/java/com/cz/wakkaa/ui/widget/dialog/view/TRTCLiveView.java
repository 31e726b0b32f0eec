/*
 * Joins a TRTC room as anchor with the microphone on, and floats a hang-up label over the given
 * window. setIdData adds the label once, builds room params from the PayLoad, enters the room and
 * starts audio. The shared TRTCCloud listener sets connected from the enter-room result. exitRoom
 * stops audio, leaves the room and removes the label. A tap on the label only calls the registered
 * IOnClickListener.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cz.wakkaa.api.live.bean.PayLoad;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import library.common.util.APKUtils;

/**
 * 连麦: 以主播身份进入TRTC房间并打开麦克风, 直播间上显示挂断按钮
 */
public class TRTCLiveView {
    private Window window;
    private TextView hangUpView;
    private TRTCCloud trtcCloud;
    private IOnClickListener listener;
    /**
     * True only after onEnterRoom reports a positive result, and false again as soon as exitRoom
     * is called.
     */
    private boolean connected = false;

    public interface IOnClickListener {
        void onClick();
    }

    public TRTCLiveView(Activity activity, Window window) {
        this.window = window;
        hangUpView = new TextView(activity);
        hangUpView.setText("挂断");
        hangUpView.setTextColor(Color.WHITE);
        hangUpView.setBackgroundColor(Color.RED);
        // 8dp vertical and 16dp horizontal padding, converted to pixels for this screen.
        int padding = APKUtils.dip2px(activity, 8);
        hangUpView.setPadding(padding * 2, padding, padding * 2, padding);
        hangUpView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
        // sharedInstance returns the app-wide TRTCCloud, so setListener below installs this
        // object's listener on that shared instance.
        trtcCloud = TRTCCloud.sharedInstance(activity.getApplicationContext());
        trtcCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onEnterRoom(long result) {
                // A result of zero or below leaves connected false.
                connected = result > 0;
            }
        });
    }

    public void setIdData(PayLoad payLoad) {
        // Prevents adding the label twice when setIdData is called again.
        if (hangUpView.getParent() == null) {
            ((ViewGroup) window.getDecorView()).addView(hangUpView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.END));
        }
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        // parseInt throws NumberFormatException if rtcAppId or roomId is not integer text. The
        // label has already been added by then, and enterRoom is not reached.
        params.sdkAppId = Integer.parseInt(payLoad.rtcAppId);
        params.userId = payLoad.userId;
        params.userSig = payLoad.userSig;
        params.roomId = Integer.parseInt(payLoad.roomId);
        params.privateMapKey = payLoad.privateMapKey;
        // The anchor role lets this user publish audio instead of only listening.
        params.role = TRTCCloudDef.TRTCRoleAnchor;
        trtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        // Audio starts right after enterRoom is called, without waiting for onEnterRoom.
        trtcCloud.startLocalAudio();
    }

    public void setIOnClickListener(IOnClickListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    public void exitRoom() {
        // Cleared at once rather than waiting for an exit callback, so isConnected is false
        // straight after this call.
        connected = false;
        trtcCloud.stopLocalAudio();
        trtcCloud.exitRoom();
        ((ViewGroup) window.getDecorView()).removeView(hangUpView);
    }

    public void enableAudioCapture(boolean enable) {
        if (enable) {
            // Only starts or stops the microphone; room membership and the connected flag are
            // unchanged.
            trtcCloud.startLocalAudio();
        } else {
            trtcCloud.stopLocalAudio();
        }
    }
}
