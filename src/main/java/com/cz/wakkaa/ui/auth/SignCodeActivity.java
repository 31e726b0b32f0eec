/*
 * Verification-code sign-in screen that can also link a WeChat account. onCreate reads the area
 * code, mobile number and an optional WeChat token, and requests customer-service info. verifyCode
 * signs in with the code and token; resendCode requests a new code. After mobile sign-in the
 * response is saved and wxIsLinked decides the next step: linked accounts go to judgeSuccess, and
 * unlinked ones see LinkWxDialog. WeChat auth events with a positive flow type go to wxLink, whose
 * result either warns that the WeChat account is bound elsewhere or re-signs in through
 * newResignin. loginResp holds the latest sign-in response shared by these steps.
 */
package com.cz.wakkaa.ui.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.CSResp;
import com.cz.wakkaa.api.auth.bean.LoginResp;
import com.cz.wakkaa.api.auth.bean.Wx;
import com.cz.wakkaa.api.auth.bean.WxLinkResp;
import com.cz.wakkaa.base.BaseActivity;
import com.cz.wakkaa.flow.FlowMachinStatus;
import com.cz.wakkaa.logic.AccountManager;
import com.cz.wakkaa.logic.AuthLogic;
import com.cz.wakkaa.ui.auth.view.SignCodeDelegate;
import com.cz.wakkaa.ui.home.HomeWebActivity;
import com.cz.wakkaa.ui.widget.dialog.IOSDialog;
import com.cz.wakkaa.ui.widget.dialog.LinkWxDialog;
import com.cz.wakkaa.utils.CommonUtil;
import com.cz.wakkaa.utils.DeviceUtil;
import com.cz.wakkaa.utils.EventBusHelper;
import com.google.gson.Gson;

import library.common.util.APKUtils;

public class SignCodeActivity extends BaseActivity<SignCodeDelegate> {

    AuthLogic authLogic;

    /**
     * The empty default is overwritten in onCreate by the intent extra, which is null when the
     * launcher put no token.
     */
    private String wxToken = "";
    private LoginResp loginResp = null;

    /**
     * Extra keys shared with LoginActivity and QuickLoginActivity, which fill them when opening
     * this screen.
     */
    public static final String MOBILE = "mobile";
    public static final String AREA_CODE = "areaCode";
    public static final String WEI_XIN_TOKEN = "weixinToken";

    public static void start(Context context) {
        Intent intent = new Intent(context, SignCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Class<SignCodeDelegate> getDelegateClass() {
        return SignCodeDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setSwipeBackEnable(false);
        EventBusHelper.register(this);
        authLogic = findLogic(new AuthLogic(this));
        String areaCode = getIntent().getStringExtra(AREA_CODE);
        String mobile = getIntent().getStringExtra(MOBILE);
        wxToken = getIntent().getStringExtra(WEI_XIN_TOKEN);
        viewDelegate.setData(areaCode, mobile);
        // The customer-service info returns under cs_mobile and is passed to the delegate.
        authLogic.CSNewMobile();

    }

    public void verifyCode(String mobile, String code) {
        String client = CommonUtil.getLocalClient(this);
        // wxToken may be null or empty here, which is the case for a plain phone sign-in with no
        // WeChat account.
        authLogic.mobileSignin(mobile, code, client, wxToken);
    }

    public void resendCode(String account) {
        // Sends the same timestamp, platform and IMEI fields as LoginActivity's first request;
        // success restarts the delegate's timer.
        authLogic.sendSigninCode(account,
                System.currentTimeMillis() + "",
                "android",
                DeviceUtil.getInstance().getIMEI(this));
    }

    @Override
    public void onEventMainThread(Message msg) {
        super.onEventMainThread(msg);
        if (msg.what == R.id.event_wx_auth) {
            // Only positive flow types are handled here, since 0 and -1 belong to the other two
            // sign-in screens; an empty code is dropped without any message.
            if (FlowMachinStatus.getInstance().getFlowType() <= 0) {
                return;
            }
            String code = (String) msg.obj;
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(code)) {
                Wx wx = new Wx("YOUR_WX_APP_ID", code);
                String req = gson.toJson(wx);
                String client = CommonUtil.getLocalClient(this);

                // Flow type 2 sends "1" as the last wxLink argument, and any other positive type
                // sends "0", e.g. type 1 sends "0".
                authLogic.wxLink(req, client, FlowMachinStatus.getInstance().getFlowType() == 2 ? "1" : "0");
            }
        }
    }


    private void wxLinkFlow(Object resp) {
        WxLinkResp wxLinkResp = (WxLinkResp) resp;
        Log.i("wxLinkRespwxLinkResp", new Gson().toJson(wxLinkResp));
        // ok "0" with a linked user means the WeChat account is bound to someone else; tips
        // becomes that user's nick, plus a space and their mobile when one exists.
        if (wxLinkResp.ok.equals("0") && wxLinkResp.linkedUser != null) {
            String tips = wxLinkResp.linkedUser.nick;
            if (!TextUtils.isEmpty(wxLinkResp.linkedUser.mobile)) {
                tips = tips + " " + wxLinkResp.linkedUser.mobile;
            }
            IOSDialog iosDialog = new IOSDialog(this, R.style.dialog, "该微信已被<" + tips + ">绑定\n是否更换绑定", new IOSDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    viewDelegate.hideLoadView();
                    // Confirming opens QuickLoginActivity and closes this screen; declining only
                    // hides the loading view and stays here.
                    if (confirm) {
                        startActivity(new Intent(SignCodeActivity.this, QuickLoginActivity.class));
                        dialog.dismiss();
                        finish();
                    }
                }
            });
            iosDialog.setTitle(getString(R.string.change_bind_wx))
                    .setPositiveButton(getString(R.string.change_bind)).show();
        } else {
            viewDelegate.showToast("绑定成功");
            // Any other link result counts as bound; the newResignin response arrives as
            // auth_re_signin and ends in judgeSuccess.
            authLogic.newResignin();
        }
    }

    @Override
    protected void onSuccess(int id, Object resp, String errcode) {
        super.onSuccess(id, resp, errcode);
        switch (id) {
            case R.id.send_signin_code:
                viewDelegate.hideProgress();
                viewDelegate.showToast("验证码发送成功");
                viewDelegate.startTimer();
                break;
            case R.id.auth_re_signin:
                loginResp = (LoginResp) resp;
                Log.i("reSignIn", new Gson().toJson(loginResp));
                judgeSuccess();
                break;
            case R.id.auth_mobile_signin:
                loginResp = (LoginResp) resp;
                APKUtils.hideSoftInputFromWindow(this);
                // Saved before the link check, so the session is stored even if the user leaves at
                // the link dialog.
                AccountManager.getInstance().saveLoginResp(loginResp);
                authLogic.wxIsLinked();
                break;
            case R.id.auth_signin_link:
                viewDelegate.hideLoadView();
                wxLinkFlow(resp);
                break;
            case R.id.cs_mobile:
                CSResp csResp = (CSResp) resp;
                viewDelegate.setCs(csResp);
                break;
            case R.id.auth_wx_is_linked:
                viewDelegate.hideLoadView();
                String isLinked = (String) resp;
                Log.i("isLinkedisLinked", isLinked);
                // Only the string "1" counts as linked; any other value shows LinkWxDialog.
                if (isLinked.equals("1")) {
                    //已绑定
                    judgeSuccess();
                } else {
                    LinkWxDialog linkWxDialog = LinkWxDialog.create();
                    linkWxDialog.setIOnClick(new LinkWxDialog.OnClickListener() {
                        @Override
                        public void onCancel() {
                            // A user with a nick goes straight home; otherwise, or with no
                            // response or user, the nickname and avatar screen opens. This screen
                            // is not finished in either case.
                            if (loginResp != null && loginResp.user != null && !TextUtils.isEmpty(loginResp.user.nick)) {//直接进入首页
                                HomeWebActivity.start(SignCodeActivity.this, false);
                            } else {
                                //跳转 输入昵称
                                startActivity(new Intent(SignCodeActivity.this, FillAvatarNickActivity.class));
                            }
                        }
                    });
                    linkWxDialog.show(getSupportFragmentManager(), "linkWxDialog");
                }
                break;
        }
    }


    private void judgeSuccess() {
        AccountManager.getInstance().saveLoginResp(loginResp);

        // Requires loginResp and its user to be non-null; an empty nick sends the user to
        // FillAvatarNickActivity without finishing this screen.
        if (TextUtils.isEmpty(loginResp.user.nick)) {//跳转,收集昵称 头像
            startActivity(new Intent(SignCodeActivity.this, FillAvatarNickActivity.class));
        } else {
            //否则跳转首页
            Intent intent = new Intent(this, HomeWebActivity.class);
            intent.putExtra("isShowSplash", false);
            // NEW_TASK with CLEAR_TASK empties the back stack, so no login screen remains behind
            // home; isShowSplash false skips the splash there.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onFailure(int id, Object resp, String code, String msg) {
        super.onFailure(id, resp, code, msg);
        switch (id) {
            case R.id.send_signin_code:
            case R.id.auth_signin:
            case R.id.auth_signin_link:
            case R.id.cs_mobile:
            case R.id.auth_mobile_signin:
            case R.id.auth_re_signin:
            case R.id.auth_wx_is_linked:
                // Every listed request hides the spinner and shows the server message; other ids
                // reach only the base class.
                viewDelegate.hideProgress();
                viewDelegate.showToast(msg);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);

    }
}
