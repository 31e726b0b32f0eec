/*
 * Hosts a live-room screen for the liveId and bundleId passed through start's extras, with a
 * delegate that owns the views and playback. onCreate keeps the screen on, disables swipe-back,
 * then asks LiveLogic for the visit data and the teacher and user message lists. Each reply
 * arrives in onSuccess keyed by its request id and goes to the delegate, while a failure of any
 * listed request hides progress and shows the server message. The send methods wrap text or a
 * material id in a MsgInfo and post it as fastjson. Playback starts in onResume and pauses in
 * onPause.
 */
package com.cz.wakkaa.ui.live;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.LiveShareInfo;
import com.cz.wakkaa.api.auth.bean.ShareInfo;
import com.cz.wakkaa.api.live.bean.ListResp;
import com.cz.wakkaa.api.live.bean.LiveVisitResp;
import com.cz.wakkaa.api.live.bean.MsgInfo;
import com.cz.wakkaa.base.BaseActivity;
import com.cz.wakkaa.logic.LiveLogic;
import com.cz.wakkaa.ui.live.view.HLiveDelegate;
import com.cz.wakkaa.ui.widget.dialog.ShareDialog;

public class HLiveActivity extends BaseActivity<HLiveDelegate> {

    public static void start(Context context, String liveId, String bundleId) {
        Intent intent = new Intent(context, HLiveActivity.class);
        intent.putExtra("liveId", liveId);
        intent.putExtra("bundleId", bundleId);
        context.startActivity(intent);
    }
    /**
     * Null when the launching intent lacks the extra. getLiveId and getBundleId turn null or empty
     * into an empty string, but the LiveLogic calls in this class pass these fields as they are.
     */
    private String liveId;
    private String bundleId;

    private LiveLogic liveLogic;

    @Override
    protected Class<HLiveDelegate> getDelegateClass() {
        return HLiveDelegate.class;
    }

    @Override
    protected void onCreate() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);

        Intent intent = getIntent();
        // With no intent, both ids stay null and every request below is sent with a null liveId.
        if(intent!=null) {
            liveId = intent.getStringExtra("liveId");
            bundleId = intent.getStringExtra("bundleId");
        }

        liveLogic = findLogic(new LiveLogic(this));

        liveVisit();
        liveLogic.teacherMsg(liveId,false,"","20");
        liveLogic.userMsg(liveId,false,"",20);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        viewDelegate.startPlay();
    }

    public String getLiveId()
    {
        return TextUtils.isEmpty(liveId)?"":liveId;
    }

    public String getBundleId()
    {
        return TextUtils.isEmpty(bundleId)?"":bundleId;
    }

    public void liveVisit() {
        liveLogic.liveVisit(liveId, bundleId);
    }

    public void sendTextMsg(boolean ask,String msg)
    {
        // Each send builds a MsgInfo with the ask flag and fills exactly one content field, so
        // text, image and video messages differ only in which field is set.
        MsgInfo msgInfo=new MsgInfo(ask);
        msgInfo.text=msg;
        liveLogic.sendLiveMsg(liveId, JSONObject.toJSONString(msgInfo));
    }
    public void sendImgMsg(boolean ask,int id)
    {
        MsgInfo msgInfo=new MsgInfo(ask);
        msgInfo.imgMaterialId=id;
        liveLogic.sendLiveMsg(liveId, JSONObject.toJSONString(msgInfo));
    }
    public void sendVideoMsg(boolean ask,int id)
    {
        MsgInfo msgInfo=new MsgInfo(ask);
        msgInfo.videoMaterialId=id;
        liveLogic.sendLiveMsg(liveId, JSONObject.toJSONString(msgInfo));
    }
    public void liveShare() {
        liveLogic.liveShare(liveId);
    }

    @Override
    protected void onSuccess(int id, Object rs, String resultMessage) {
        super.onSuccess(id, rs, resultMessage);
        switch (id){
            case R.id.live_visit:
                LiveVisitResp visitResp = (LiveVisitResp) rs;
                viewDelegate.setLiveVisit(visitResp);
                viewDelegate.hideProgress();
                break;
            case R.id.live_share:
                // Share fields map onto ShareInfo as follows: intro becomes desc, img becomes
                // imgUrl and url becomes shareLink. A null reply shows no dialog.
                LiveShareInfo liveShareInfo= (LiveShareInfo) rs;
                if(liveShareInfo!=null){
                    ShareInfo shareInfo=new ShareInfo();
                    shareInfo.title=liveShareInfo.title;
                    shareInfo.desc=liveShareInfo.intro;
                    shareInfo.imgUrl=liveShareInfo.img;
                    shareInfo.shareLink=liveShareInfo.url;
                    showShare(shareInfo);
                }
                break;
            case R.id.live_teacher_msgs:
                ListResp teacherResp = (ListResp) rs;
                viewDelegate.setTeacherMsg(teacherResp);
                break;
            case R.id.live_user_msgs:
                ListResp listResp = (ListResp) rs;
                viewDelegate.setChatMsgs(listResp);
                break;
        }
    }

    @Override
    protected void onFailure(int id, Object rs, String resultCode, String resultMessage) {
        super.onFailure(id, rs, resultCode, resultMessage);
        // live_send_live_msg appears only here; a successful send has no case in onSuccess.
        switch (id){
            case R.id.live_visit:
            case R.id.live_teacher_msgs:
            case R.id.live_user_msgs:
            case R.id.live_share:
            case R.id.live_send_live_msg:
                viewDelegate.hideProgress();
                viewDelegate.showToast(resultMessage);
                break;
        }
    }

    private void showShare(ShareInfo shareInfo) {
        ShareDialog shareDialog = ShareDialog.create(shareInfo);
        // The dialog is shown through the support fragment manager under the tag "ShareDialog".
        shareDialog.show(getSupportFragmentManager(), "ShareDialog");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with startPlay in onResume, so playback stops whenever the activity leaves the
        // foreground.
        viewDelegate.pausePlay();
    }
}
