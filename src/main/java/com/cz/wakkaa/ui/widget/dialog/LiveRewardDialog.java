/*
 * Bottom-sheet dialog for sending a reward during a live session. The live, bundle and trainer ids
 * travel through the fragment arguments and are read back in onCreate, which also requests the
 * wallet balance through LiveLogic. The view calls payReward with an amount, which starts the
 * reward request. Both replies come back through onSuccess and onFailure, told apart by their
 * request-code resource ids. A paid reply ends with a toast, and any other reply is handed to
 * WxHelper to start a WeChat payment.
 */
package com.cz.wakkaa.ui.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.live.bean.StorePayResp;
import com.cz.wakkaa.api.live.bean.TradeInput;
import com.cz.wakkaa.api.live.bean.UseBalance;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.logic.LiveLogic;
import com.cz.wakkaa.ui.widget.dialog.view.LiveRewardDelegate;
import com.cz.wakkaa.utils.JsonUtils;
import com.cz.wakkaa.utils.WxHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播打赏弹框
 */
public class LiveRewardDialog extends BaseDialog<LiveRewardDelegate> {
    LiveLogic liveLogic;
    private String liveId;
    private String bundleId;
    private String trainerId;

    /**
     * Keeps the ids in the arguments Bundle rather than in fields, so the framework can restore
     * them when it recreates the fragment; onCreate reads them back under the same three keys.
     */
    public static LiveRewardDialog create(String liveId,String bundleId,String trainerId) {
        LiveRewardDialog dialog = new LiveRewardDialog();
        Bundle bundle = new Bundle();
        bundle.putString("liveId",liveId);
        bundle.putString("bundleId",bundleId);
        bundle.putString("trainerId",trainerId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected Class<LiveRewardDelegate> getDelegateClass() {
        return LiveRewardDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // A dialog built with new LiveRewardDialog() instead of create has no arguments, and
        // getArguments returns null here.
        Bundle bundle = getArguments();
        liveId = bundle.getString("liveId");
        bundleId = bundle.getString("bundleId");
        trainerId = bundle.getString("trainerId");
        initDialog();
        liveLogic = findLogic(new LiveLogic(this));
        // The balance request runs as soon as the dialog is created; its reply arrives in
        // onSuccess under live_finance_balance and fills in the balance view.
        liveLogic.financeBalance();
    }

    public void payReward(int money) {
        Gson gson = new Gson();
        // Only the second UseBalance flag depends on the user, taken from the delegate's switch at
        // the moment of paying; the other two are fixed false. The result is serialized to a JSON
        // string before it is sent.
        String useBalance = gson.toJson(new TradeInput(new UseBalance(false, viewDelegate.switchButton.isChecked(), false)));
        Map<String, String> map = new HashMap<>();
        // extSource is a one-entry map turned into a JSON object string with the key appId.
        map.put("appId", "YOUR_WX_APP_ID");
        String extSource = JsonUtils.mapToJsonStr(map);
        // The payment channel is always "wechat"; whether the balance is used is carried
        // separately in useBalance.
        liveLogic.liveReward(liveId, bundleId, money, "wechat",extSource, useBalance,trainerId);
    }

    /**
     * 初始化dialog布局
     */
    private void initDialog() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.BottomDialogAnimation;
        getDialog().getWindow().setAttributes(lp);
        // An empty ColorDrawable is fully transparent, so it replaces the default framed window
        // background and lets the layout draw edge to edge.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    protected void onSuccess(int requestCode, Object result, String params) {
        super.onSuccess(requestCode, result, params);
        switch (requestCode) {
            case R.id.live_finance_balance: {
                // For this request the result must be an Integer, since it is cast straight to
                // int.
                int balance = (int) result;
                viewDelegate.setBalance(balance);
            }break;
            case R.id.live_live_reward:{
                // The dialog closes before the reply is inspected, so both the toast and the
                // WeChat payment are triggered from a dialog that is already dismissing.
                dismiss();
                StorePayResp storePayResp = (StorePayResp) result;
                // paid equal to 1 is the only value treated as already settled; any other value
                // goes on to payment with payInfo.
                if (storePayResp.paid == 1) {
                    // 表示余额支付成功
                    viewDelegate.showToast(getString(R.string.reward_success));
                } else {
                    // 需要微信支付
                    WxHelper.getInstance(getActivity()).wxPay(storePayResp.payInfo);
                }
            }break;
        }
    }

    @Override
    protected void onFailure(int requestCode, Object result, String params, String msg) {
        super.onFailure(requestCode, result, params, msg);
        switch (requestCode) {
            // Both requests report failure the same way, by showing the server message as a toast.
            case R.id.live_finance_balance:
            case R.id.live_live_reward:
                viewDelegate.showToast(msg);
                break;
        }
    }
}
