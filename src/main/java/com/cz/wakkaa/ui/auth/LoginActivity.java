/*
 * Phone-number sign-in screen that also relays WeChat authorization. The login button requests a
 * sign-in code, and on success opens SignCodeActivity with the number, the area code and any
 * WeChat token held in weixinToken. The WeChat button sets flow type 0 and starts WeChat auth. The
 * code that comes back on the event bus goes to newSigninWx, and wxJudgeFlow then keeps the
 * returned token, shows the bind-phone dialog, or saves the session and opens home. Request
 * results arrive in onSuccess and onFailure keyed by request id, and the event-bus registration
 * made in onCreate lasts until onDestroy.
 */
package com.cz.wakkaa.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.CountryInfo;
import com.cz.wakkaa.api.auth.bean.LoginResp;
import com.cz.wakkaa.api.auth.bean.Wx;
import com.cz.wakkaa.base.BaseActivity;
import com.cz.wakkaa.flow.FlowMachinStatus;
import com.cz.wakkaa.logic.AccountManager;
import com.cz.wakkaa.logic.AuthLogic;
import com.cz.wakkaa.ui.auth.view.NewLoginDelegate;
import com.cz.wakkaa.ui.home.HomeWebActivity;
import com.cz.wakkaa.ui.home.WebViewActivity;
import com.cz.wakkaa.ui.widget.dialog.BindPhoneDialog;
import com.cz.wakkaa.utils.CommonUtil;
import com.cz.wakkaa.utils.DeviceUtil;
import com.cz.wakkaa.utils.EventBusHelper;
import com.cz.wakkaa.utils.WxHelper;
import com.google.gson.Gson;

import library.common.framework.ui.widget.ToastHelper;
import library.common.util.APKUtils;

public class LoginActivity extends BaseActivity<NewLoginDelegate> {

    /**
     * Set by findLogic in onCreate; results of its calls are dispatched to onSuccess and onFailure
     * by request id.
     */
    AuthLogic authLogic;

    /**
     * WeChat token taken from the launching intent, or from a sign-in response that had no
     * session; it is forwarded to SignCodeActivity, which sends it along with the mobile sign-in.
     */
    private String weixinToken;
    private BindPhoneDialog bindPhoneDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task and finishes the
     * activities above it, instead of stacking a new instance.
     */
    public static void startSingleTop(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected Class<NewLoginDelegate> getDelegateClass() {
        return NewLoginDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setSwipeBackEnable(false);
        EventBusHelper.register(this);
        authLogic = findLogic(new AuthLogic(this));
        // Null when the screen was opened through start(); the delegate receives the value as is.
        weixinToken = getIntent().getStringExtra("weixinToken");
        viewDelegate.setWxToken(weixinToken);

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.account_login_btn) {
                    APKUtils.hideSoftInputFromWindow(LoginActivity.this);
                    viewDelegate.showProgress("", true);
                    // The account is the area code, a hyphen and the typed number, e.g. area "86"
                    // and number "13800000000" give "86-13800000000"; the current time in
                    // milliseconds, the platform "android" and the device IMEI go with it.
                    authLogic.sendSigninCode(viewDelegate.areaCode + "-" + viewDelegate.accountEt.getText().toString(),
                            System.currentTimeMillis() + "",
                            "android",
                            DeviceUtil.getInstance().getIMEI(LoginActivity.this));
                } else if (v.getId() == R.id.choose_area_ll) {
                    // Request code 100 belongs to this screen's own area selector;
                    // onActivityResult sends 100 to the delegate and 200 to the bind-phone dialog.
                    CountrySelectActivity.startActivityForResult(LoginActivity.this, 100);
                } else if (v.getId() == R.id.shop_name) {
                    WebViewActivity.start(LoginActivity.this, getString(R.string.user_protocol), WebViewActivity.TYPE_USER_PROTOCOL);
                } else if (v.getId() == R.id.iv_weixin) {
                    // Flow type 0 marks the WeChat auth as started here; every screen listening
                    // for the auth event checks this value, so QuickLoginActivity (-1) and
                    // SignCodeActivity (positive types) ignore this code.
                    FlowMachinStatus.getInstance().setFlowType(0);
                    WxHelper.getInstance(LoginActivity.this).wxAuth();
                }
            }
        }, R.id.shop_name, R.id.iv_weixin, R.id.account_login_btn, R.id.choose_area_ll);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The extra is read only after RESULT_OK; a cancelled picker changes nothing.
            CountryInfo countryInfo = (CountryInfo) data.getSerializableExtra("countryInfo");
            if (requestCode == 200) {
                if (bindPhoneDialog != null) {
                    bindPhoneDialog.setCountry(countryInfo);
                }
            } else if (requestCode == 100) {
                viewDelegate.setCountryInfo(countryInfo);
            }
        }
    }

    @Override
    public void onEventMainThread(Message msg) {
        super.onEventMainThread(msg);
        if (msg.what == R.id.event_wx_auth) {
            if (FlowMachinStatus.getInstance().getFlowType() != 0) {
                return;
            }
            String code = (String) msg.obj;
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(code)) {

                // The one-time code and app id are serialized to JSON with Gson and sent with the
                // local client identifier; an empty code sends nothing and shows the login-failure
                // toast instead.
                Wx wx = new Wx("YOUR_WX_APP_ID", code);
                String req = gson.toJson(wx);
                String client = CommonUtil.getLocalClient(this);
                viewDelegate.showProgress("", true);
                authLogic.newSigninWx(req, client);
            } else {
                ToastHelper.showToast(this, getString(R.string.login_fail));
            }
        }
    }

    @Override
    protected void onSuccess(int id, Object resp, String errcode) {
        super.onSuccess(id, resp, errcode);
        switch (id) {
            case R.id.auth_signup:
            // Sign-up and WeChat sign-in share one branch because both return a LoginResp that
            // wxJudgeFlow routes.
            case R.id.auth_signin_wx:
                viewDelegate.hideProgress();
                wxJudgeFlow(resp);
                break;
            case R.id.send_signin_code:
                viewDelegate.hideProgress();
                viewDelegate.showToast("验证码发送成功");
                Intent intent = new Intent(this, SignCodeActivity.class);
                intent.putExtra(SignCodeActivity.MOBILE, viewDelegate.accountEt.getText().toString());
                intent.putExtra(SignCodeActivity.AREA_CODE, viewDelegate.areaCode);
                // The token extra is added only when non-empty, so SignCodeActivity reads null
                // when there is no WeChat account to carry over.
                if (!TextUtils.isEmpty(weixinToken)) {
                    intent.putExtra(SignCodeActivity.WEI_XIN_TOKEN, weixinToken);
                }
                startActivity(intent);
                break;
        }
    }

    //微信登陆流程
    private void wxJudgeFlow(Object resp) {
        // With no session, this screen asks for the phone number, keeping the WeChat token. A session
        // without a user or mobile is saved, and a phone must be bound before home opens.
        // Otherwise the session is saved and home opens.
        LoginResp loginResp = (LoginResp) resp;
        // With no session the screen stays open; the stored token rides along with the next code
        // request.
        if (loginResp.session == null) {
            //输入手机号
            jumpSignCode(loginResp);
        } else {
            if (loginResp.user == null || TextUtils.isEmpty(loginResp.user.mobile)) {
                // The dialog is created once and reused; the listener is replaced on each pass, so
                // only the latest callback finishes this screen.
                if (bindPhoneDialog == null) {
                    bindPhoneDialog = BindPhoneDialog.create();
                }
                // Saved before the dialog appears, so the session persists even if binding never
                // completes; onBackPressed clears it again.
                AccountManager.getInstance().saveLoginResp(loginResp);
                bindPhoneDialog.setIOnClick(new BindPhoneDialog.IOnClick() {
                    @Override
                    public void onBindSuccess() {
                        HomeWebActivity.start(LoginActivity.this, false);
                        APKUtils.hideSoftInputFromWindow(LoginActivity.this);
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
        weixinToken = loginResp.weixinToken;
        viewDelegate.setWxToken(weixinToken);
    }

    @Override
    protected void onFailure(int id, Object resp, String code, String msg) {
        super.onFailure(id, resp, code, msg);
        switch (id) {
            case R.id.auth_signin:
            case R.id.auth_signup:
            // For these three requests the spinner is hidden and the server message shown; any
            // other failing id reaches only the base class.
            case R.id.send_signin_code:
                viewDelegate.hideProgress();
                viewDelegate.showToast(msg);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving by back stores a null login response, discarding a session that was saved while
        // phone binding was still pending.
        AccountManager.getInstance().saveLoginResp(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so a destroyed screen receives no further auth
        // events.
        EventBusHelper.unregister(this);
    }
}
