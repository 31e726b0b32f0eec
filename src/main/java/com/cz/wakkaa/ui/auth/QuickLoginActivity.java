/*
 * Entry screen that offers sign-in by phone or by WeChat. The phone option opens LoginActivity.
 * The WeChat option sets flow type -1 and starts WeChat auth, and the code delivered to
 * onEventMainThread is sent through newSigninWx. wxJudgeFlow routes the response: with no session
 * it opens LoginActivity carrying the returned WeChat token; with a session but no user or mobile
 * it shows the bind-phone dialog; otherwise it saves the session and opens home. Event-bus
 * registration spans onCreate to onDestroy, and pressing back clears the stored login response.
 */
package com.cz.wakkaa.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.CountryInfo;
import com.cz.wakkaa.api.auth.bean.LoginResp;
import com.cz.wakkaa.api.auth.bean.Wx;
import com.cz.wakkaa.base.BaseActivity;
import com.cz.wakkaa.flow.FlowMachinStatus;
import com.cz.wakkaa.logic.AccountManager;
import com.cz.wakkaa.logic.AuthLogic;
import com.cz.wakkaa.ui.auth.view.QuickLoginDelegate;
import com.cz.wakkaa.ui.home.HomeWebActivity;
import com.cz.wakkaa.ui.home.WebViewActivity;
import com.cz.wakkaa.ui.widget.dialog.BindPhoneDialog;
import com.cz.wakkaa.utils.CommonUtil;
import com.cz.wakkaa.utils.EventBusHelper;
import com.cz.wakkaa.utils.WxHelper;
import com.google.gson.Gson;

import library.common.framework.ui.widget.ToastHelper;
import library.common.util.APKUtils;

public class QuickLoginActivity extends BaseActivity<QuickLoginDelegate> {

    AuthLogic authLogic;
    private BindPhoneDialog bindPhoneDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, QuickLoginActivity.class);
        context.startActivity(intent);
    }

    public static void startSingleTop(Context context) {
        Intent intent = new Intent(context, QuickLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * CLEAR_TOP alone, under the default launch mode, finishes the existing instance and
     * everything above it, then creates a fresh one.
     */
    public static void startClearTop(Context context) {
        Intent intent = new Intent(context, QuickLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected Class<QuickLoginDelegate> getDelegateClass() {
        return QuickLoginDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setSwipeBackEnable(false);
        EventBusHelper.register(this);
        authLogic = findLogic(new AuthLogic(this));
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ll_mobile) {
                    // Plain start, so a new LoginActivity is stacked above this screen with no
                    // WeChat token extra.
                    LoginActivity.start(QuickLoginActivity.this);

                } else if (v.getId() == R.id.ll_wx) {
                    // Flow type -1 sets this screen's WeChat auth apart from LoginActivity's 0 and
                    // SignCodeActivity's positive types; onEventMainThread acts only while it is
                    // still -1.
                    FlowMachinStatus.getInstance().setFlowType(-1);
                    WxHelper.getInstance(QuickLoginActivity.this).wxAuth();

                } else {
                    // Of the three registered ids, only user_protocol reaches this branch; it
                    // opens the user agreement page.
                    WebViewActivity.start(QuickLoginActivity.this, getString(R.string.user_protocol), WebViewActivity.TYPE_USER_PROTOCOL);

                }
            }
        }, R.id.ll_mobile, R.id.ll_wx, R.id.user_protocol);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only request 200, the bind-phone dialog's country choice, is handled; this screen
            // has no area selector of its own.
            if (requestCode == 200) {
                CountryInfo countryInfo = (CountryInfo) data.getSerializableExtra("countryInfo");
                if (bindPhoneDialog != null) {
                    bindPhoneDialog.setCountry(countryInfo);
                }
            }
        }

        Log.i("kfjdkasjflkajdfl", "kfjksjdajfcokdfjl");
    }

    @Override
    public void onEventMainThread(Message msg) {
        super.onEventMainThread(msg);
        if (msg.what == R.id.event_wx_auth) {
            // Filters out auth events started by the other sign-in screens, since all of them are
            // registered on the same bus.
            if (FlowMachinStatus.getInstance().getFlowType() != -1) {
                return;
            }
            String code = (String) msg.obj;
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(code)) {

                Wx wx = new Wx("YOUR_WX_APP_ID", code);
                String req = gson.toJson(wx);
                String client = CommonUtil.getLocalClient(this);
                // The request body is the Gson JSON of the app id and one-time code, sent with the
                // local client identifier.
                authLogic.newSigninWx(req, client);

            } else {
                ToastHelper.showToast(this, getString(R.string.login_fail));

            }
        }
    }

    @Override
    protected void onSuccess(int id, Object resp, String errcode) {
        super.onSuccess(id, resp, errcode);
        // Sign-up, sign-in and WeChat sign-in all return a LoginResp, so every one is routed
        // through wxJudgeFlow.
        switch (id) {
            case R.id.auth_signup:
            case R.id.auth_signin:
                viewDelegate.hideProgress();
                wxJudgeFlow(resp);
                break;
            case R.id.auth_signin_wx:
                viewDelegate.hideProgress();
                wxJudgeFlow(resp);
                break;
        }
    }


    private void wxJudgeFlow(Object resp) {
        LoginResp loginResp = (LoginResp) resp;
        // No session means the WeChat account has no phone number yet, so the user is sent on to
        // the phone sign-in screen.
        if (loginResp.session == null) {
            //跳转登陆页
            jumpSignCode(loginResp);
        } else {
            if (loginResp.user == null || TextUtils.isEmpty(loginResp.user.mobile)) {
                // Created once and reused; each pass replaces the listener before the dialog is
                // shown.
                if (bindPhoneDialog == null) {
                    bindPhoneDialog = BindPhoneDialog.create();
                }
                // Stored before binding finishes; onBackPressed overwrites it with null if the
                // user leaves.
                AccountManager.getInstance().saveLoginResp(loginResp);
                bindPhoneDialog.setIOnClick(new BindPhoneDialog.IOnClick() {
                    @Override
                    public void onBindSuccess() {
                        HomeWebActivity.start(QuickLoginActivity.this, false);
                        APKUtils.hideSoftInputFromWindow(QuickLoginActivity.this);
                        finish();
                    }
                });
                bindPhoneDialog.show(getSupportFragmentManager(), "bindPhone");
                return;
            }

            AccountManager.getInstance().saveLoginResp(loginResp);
            HomeWebActivity.start(this, false);
            finish();
        }
    }

    private void jumpSignCode(LoginResp loginResp) {
        Intent intent = new Intent(this, LoginActivity.class);
        // SignCodeActivity.WEI_XIN_TOKEN is "weixinToken", the same key LoginActivity.onCreate
        // reads, so the token reaches that screen's setWxToken.
        intent.putExtra(SignCodeActivity.WEI_XIN_TOKEN, loginResp.weixinToken);
        startActivity(intent);
    }

    @Override
    protected void onFailure(int id, Object resp, String code, String msg) {
        super.onFailure(id, resp, code, msg);
        // WeChat sign-in failures are not listed here and reach only the base class.
        switch (id) {
            case R.id.auth_signin:
            case R.id.auth_signup:
                viewDelegate.hideProgress();
                viewDelegate.showToast(msg);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Discards any login response saved while the bind-phone step was still open.
        AccountManager.getInstance().saveLoginResp(null);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);

    }
}
