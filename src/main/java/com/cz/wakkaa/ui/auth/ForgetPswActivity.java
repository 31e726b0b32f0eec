/*
 * First step of password recovery. The user picks an area code, requests a verification code and
 * enters it. Next then verifies the code through recoverpwdCode. On success it opens
 * SetPswActivity with the account and code, then finishes. The account string is always areaCode +
 * "-" + phone, built the same way in three places, so those places must stay in step.
 */
package com.cz.wakkaa.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.CountryInfo;
import com.cz.wakkaa.base.BaseActivity;
import com.cz.wakkaa.logic.AuthLogic;
import com.cz.wakkaa.ui.auth.view.ForgetPswDelegate;
import com.cz.wakkaa.utils.DeviceUtil;

import library.common.util.APKUtils;

/**
 * @Title: ForgetPswActivity
 * @Description: (忘记密码页)
 */
public class ForgetPswActivity extends BaseActivity<ForgetPswDelegate> {
    private AuthLogic authLogic;

    public static void start(Context context) {
        Intent starter = new Intent(context, ForgetPswActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected Class<ForgetPswDelegate> getDelegateClass() {
        return ForgetPswDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        authLogic = findLogic(new AuthLogic(this));

        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.next_step_btn) {
                    // Hides the keyboard and shows progress before verifying. Progress is cleared
                    // in onSuccess or onFailure.
                    APKUtils.hideSoftInputFromWindow(ForgetPswActivity.this);
                    viewDelegate.showProgress("", true);
                    // For example, area code "86" and phone "5551234" give the account
                    // "86-5551234".
                    authLogic.recoverpwdCode(viewDelegate.areaCode + "-" + viewDelegate.phoneNumEt.getText().toString(),
                            viewDelegate.vertifyCodeEt.getText().toString());

                } else if (v.getId() == R.id.choose_area_ll) {
                    // onActivityResult does not check the request code. Any OK result is read as a
                    // country pick, so other activity results here would need their own check.
                    CountrySelectActivity.startActivityForResult(ForgetPswActivity.this, 100);
                } else if (v.getId() == R.id.get_code_tv) {
                    // The code is sent only when checkAccount passes. No progress is shown for
                    // this request, but hideProgress still runs on its result.
                    if (viewDelegate.checkAccount()) {
                        // Sends the millisecond timestamp as a string, the fixed platform
                        // "android", and the device IMEI from DeviceUtil.
                        authLogic.sendRecoverpwdCode(viewDelegate.areaCode + "-" + viewDelegate.phoneNumEt.getText().toString(),
                                System.currentTimeMillis() + "", "android",
                                DeviceUtil.getInstance().getIMEI(ForgetPswActivity.this));

                    }
                }
            }
        }, R.id.next_step_btn, R.id.choose_area_ll, R.id.get_code_tv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Expects the Serializable extra "countryInfo" from CountrySelectActivity.
            CountryInfo countryInfo = (CountryInfo) data.getSerializableExtra("countryInfo");
            viewDelegate.setCountryInfo(countryInfo);
        }
    }

    @Override
    protected void onSuccess(int requestId, Object obj, String errcode) {
        super.onSuccess(requestId, obj, errcode);
        switch (requestId) {
            case R.id.auth_send_recoverpwd_code:
                viewDelegate.hideProgress();
                // Updates the get-code view only after the server has accepted the send.
                viewDelegate.refreshGetCodeView();
                break;
            case R.id.auth_recoverpwd_code:
                viewDelegate.hideProgress();
                String result = (String) obj;
                // A result string of "0" is treated as a wrong code; any other value continues.
                if (result.equals("0")) {
                    viewDelegate.showToast(getString(R.string.vertify_code_failure));
                } else {
                    // The account and code are rebuilt from the current field contents and passed
                    // on.
                    SetPswActivity.start(this,
                            viewDelegate.areaCode + "-" + viewDelegate.phoneNumEt.getText().toString(),
                            viewDelegate.vertifyCodeEt.getText().toString());
                    // Finishing here means back from SetPswActivity does not return to this page.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFailure(int requestId, Object obj, String errcode, String errmsg) {
        super.onFailure(requestId, obj, errcode, errmsg);
        switch (requestId) {
            case R.id.auth_send_recoverpwd_code:
            case R.id.auth_recoverpwd_code:
                // Both requests fail the same way: progress is hidden and the server message is
                // shown.
                viewDelegate.hideProgress();
                viewDelegate.showToast(errmsg);
                break;
            default:
                break;
        }
    }
}
