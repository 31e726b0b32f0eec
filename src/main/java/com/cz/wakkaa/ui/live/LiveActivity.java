/*
 * Hosts a live-room screen whose delegate handles playback, chat, admin and mute state, reward
 * ranking, products and sharing. onCreate reads liveId and bundleId, shows progress and sends the
 * visit, message, admin, audience-info, reward-rank and product requests. Replies come back
 * through onSuccess keyed by request id and are passed to the delegate, while failures among the
 * listed ids hide progress and toast the server message. A connectivity receiver, registered only
 * while resumed, restarts the stream when a network is available and stops it otherwise. A payment
 * result arrives on the event bus, and back presses and orientation changes go to the delegate.
 */
package com.cz.wakkaa.ui.live;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.LiveShareInfo;
import com.cz.wakkaa.api.auth.bean.ShareInfo;
import com.cz.wakkaa.api.live.bean.AudienceInfo;
import com.cz.wakkaa.api.live.bean.LiveVisitResp;
import com.cz.wakkaa.api.live.bean.RewardRankResp;
import com.cz.wakkaa.base.BaseActivity;
import com.cz.wakkaa.logic.AccountManager;
import com.cz.wakkaa.logic.LiveLogic;
import com.cz.wakkaa.utils.EventBusHelper;
import com.cz.wakkaa.ui.live.view.LiveDelegate;
import com.cz.wakkaa.utils.CommonUtil;
import com.google.gson.Gson;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import library.common.framework.ui.widget.ToastHelper;

public class LiveActivity extends BaseActivity<LiveDelegate> {

    @Override
    protected Class<LiveDelegate> getDelegateClass() {
        return LiveDelegate.class;
    }

    public static void start(Context context, String liveId,String bundleId) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("liveId",liveId);
        intent.putExtra("bundleId",bundleId);
        context.startActivity(intent);
    }

    LiveLogic liveLogic;
    /**
     * These start as empty strings but are overwritten in onCreate with the intent extras, which
     * may be null.
     */
    public String liveId = "";
    public String bundleId = "";

    private NetworkChangeReceiver networkChangeReceiver;
    private IntentFilter intentFilter;

    @Override
    protected void onCreate() {
        super.onCreate();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);

        liveId = getIntent().getStringExtra("liveId");
        bundleId = getIntent().getStringExtra("bundleId");
        // A bundleId of "0" means no bundle. It is blanked before any request, so start(context,
        // id, "0") visits with an empty bundleId.
        if("0".equals(bundleId)) bundleId = "";
        liveLogic = findLogic(new LiveLogic(this));
        // The spinner is hidden by a successful live_visit reply or by any failure handled in
        // onFailure.
        viewDelegate.showProgress("", true);
        liveVisit();
        liveLogic.liveMsgs(liveId, bundleId);
        liveLogic.liveIsAdmin(liveId, bundleId);
        // Requires a logged-in user, because getUser() is dereferenced here to send the current
        // user's id as a string.
        liveLogic.liveAudienceInfo(liveId, "" + AccountManager.getInstance().getUser().id);

        liveVliveMutable();
        liveProducts();
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        // Registered in onResume and unregistered in onPause, so a network change in the
        // background restarts no stream. The two must stay paired or the receiver leaks or
        // unregistering throws.
        EventBusHelper.register(this);

        // The permission request runs after the requests above are already sent, and nothing here
        // waits for its result.
        checkPublishPermission();
    }

    //检查权限
    private void checkPublishPermission() {
        // Asks at runtime for phone state, storage, camera and microphone access. A grant does
        // nothing further, and a denial only shows a toast, so the screen stays open either way.
        AndPermission.with(this)
                .runtime()
                .permission(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                )
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastHelper.showToast(LiveActivity.this, getString(R.string.please_granted_permission));

                    }
                })
                .start();
    }

    /**
     * Passes the delegate's action code through unchanged; success is reported as
     * live_refuse_connect in onSuccess.
     */
    public void refuseConnect(int action) {
        liveLogic.liveRefuseConnect(liveId,action);
    }

    public void liveVisit() {
        liveLogic.liveVisit(liveId, bundleId);
    }

    public void liveVliveMutable() {
        liveLogic.liveVliveMutable(liveId, bundleId);
    }

    public void sendMsg(String msg)
    {
        liveLogic.sendMsg(liveId, msg);
    }

    public void liveMute(String userId)
    {
        liveLogic.liveMute(liveId, userId);
    }

    public void liveUnMute(String userId)
    {
        liveLogic.liveUnMute(liveId, userId);
    }

    public void liveShare() {
        liveLogic.liveShare(liveId);
    }

    public void liveProducts()
    {
        liveLogic.liveProducts(liveId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape passes true; portrait and any other orientation pass false.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            viewDelegate.setConfiguration(true);
        }else{
            viewDelegate.setConfiguration(false);
        }
    }

    @Override
    public void onEventMainThread(Message msg) {
        super.onEventMainThread(msg);
        if (msg.what == R.id.event_wx_pay) {
            // The payment event's obj must be an Integer. Only code 0 shows the reward toast, and
            // any other code is ignored here.
            int code = (int)msg.obj;
            if(code == 0){
                viewDelegate.showToast(getString(R.string.reward_success));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);
        // Pairs with replay in onResume, so the stream pauses whenever the screen is not in the
        // foreground.
        viewDelegate.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(networkChangeReceiver, intentFilter);
        viewDelegate.replay();
    }

    @Override
    protected void onSuccess(int id, Object rs, String resultMessage) {
        super.onSuccess(id, rs, resultMessage);
        switch (id){
            case R.id.live_visit:
                LiveVisitResp visitResp = (LiveVisitResp) rs;
                Log.i("LiveVisitResp", new Gson().toJson(visitResp));
                viewDelegate.setLiveVisit(visitResp);
                viewDelegate.hideProgress();
                break;
            case R.id.live_vlive_mutable:
                RewardRankResp rankResp = (RewardRankResp) rs;
                viewDelegate.setRewardRank(rankResp);
                break;
            case R.id.live_msgs:
                // Message and product replies are passed on as raw lists, and their element types
                // are left to the delegate.
                List msgInfos = (List) rs;
                viewDelegate.setChatMsgs(msgInfos);
                break;
            case R.id.live_is_admin:
                String isAdmin = (String) rs;
                // Admin status comes as a string, and only "1" means admin. A null reply would
                // throw on equals.
                viewDelegate.setIsAdmin(isAdmin.equals("1"));
                break;
            case R.id.live_send_msg:
                // A successful send only closes the keyboard, and the message list is not
                // refreshed here.
                CommonUtil.hideSoftInput(this);
                break;
            case R.id.live_refuse_connect:
                viewDelegate.setRefuseConnect();
                break;
            case R.id.live_audience_info:
                AudienceInfo audienceInfo = (AudienceInfo)rs;
                // Only a mute value of exactly 1 marks the user as muted.
                viewDelegate.setIsMute(audienceInfo.mute == 1);
                break;
            case R.id.live_share:
                LiveShareInfo liveShareInfo  =(LiveShareInfo) rs;
                if(liveShareInfo==null){
                    // A null share reply returns from onSuccess without changing the view.
                    return;
                }
                ShareInfo shareInfo=new ShareInfo();
                shareInfo.title=liveShareInfo.title;
                shareInfo.desc=liveShareInfo.intro;
                shareInfo.imgUrl=liveShareInfo.img;
                shareInfo.shareLink=liveShareInfo.url;
                viewDelegate.setShareInfo(shareInfo);
                break;
            case R.id.live_products:
                // The product loading view is hidden before the list is set, even when the list is
                // empty.
                viewDelegate.hideLoadView();
                List productInfos = (List) rs;
                viewDelegate.setProducts(productInfos);
                break;
        }
    }

    @Override
    protected void onFailure(int id, Object rs, String resultCode, String resultMessage) {
        super.onFailure(id, rs, resultCode, resultMessage);
        switch (id){
            case R.id.live_visit:
            case R.id.live_vlive_mutable:
            case R.id.live_is_admin:
            case R.id.live_send_msg:
            case R.id.live_msgs:
            case R.id.live_mute:
            case R.id.live_unmute:
            case R.id.live_refuse_connect:
            case R.id.live_audience_info:
            case R.id.live_share:
                // Every listed failure, including ones that never showed the spinner, hides
                // progress and toasts the server message.
                viewDelegate.hideProgress();
                viewDelegate.showToast(resultMessage);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onCreate, so the payment event is delivered only while
        // the activity exists.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so pressing back closes the screen only if the delegate's back flow
        // does so.
        viewDelegate.onBackFlow();
    }

    /**
     * Reacts to each connectivity broadcast by checking the active network. It is inner, so it
     * reaches viewDelegate directly.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Any available network, of any type, restarts playback, and the type switch below
            // takes no further action.
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                viewDelegate.replay();
                switch(activeNetworkInfo.getType()) {

                    case ConnectivityManager.TYPE_WIFI:
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        break;
                }
            } else {
                // With no active network, or one that is not available, the stream is stopped
                // until a later broadcast restarts it.
                viewDelegate.stop();
            }
        }
    }
}
