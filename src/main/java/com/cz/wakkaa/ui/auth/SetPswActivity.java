/*
 * Screen that sets a new password for a mobile number, given a verification code. start() passes
 * the mobile number and code as extras, and onCreate reads them back. The finish button sends them
 * together with the typed password to passwd. Success closes the screen; a failure shows the
 * server message and keeps the screen open for another try.
 */
package com.cz.wakkaa.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.BaseActivity;
import com.cz.wakkaa.logic.AuthLogic;
import com.cz.wakkaa.ui.auth.view.SetPswDelegate;

import library.common.util.APKUtils;

public class SetPswActivity extends BaseActivity<SetPswDelegate> {

    private String mobile;
    private String code;

    private AuthLogic authLogic;

    /**
     * The extras are keyed "mobile" and "code"; if the screen is opened any other way, both fields
     * are null when sent.
     */
    public static void start(Context context, String mobile, String code) {
        Intent intent = new Intent(context, SetPswActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    protected Class<SetPswDelegate> getDelegateClass() {
        return SetPswDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mobile = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("code");
        authLogic = findLogic(new AuthLogic(this));
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.finish) {
                    APKUtils.hideSoftInputFromWindow(SetPswActivity.this);
                    viewDelegate.showProgress("", true);
                    // The password is sent as typed, with no local check; the spinner stays up
                    // until onSuccess or onFailure hides it.
                    authLogic.passwd(mobile, viewDelegate.newPswEt.getText().toString(), code);
                }
            }
        }, R.id.finish);

    }

    @Override
    protected void onSuccess(int id, Object resp, String errcode) {
        super.onSuccess(id, resp, errcode);
        switch (id) {
            case R.id.auth_password:
                viewDelegate.hideProgress();
                // Finishing returns to whichever screen launched this one.
                finish();
                break;
        }
    }

    @Override
    protected void onFailure(int id, Object resp, String code, String msg) {
        super.onFailure(id, resp, code, msg);
        switch (id) {
            case R.id.auth_password:
                viewDelegate.hideProgress();
                viewDelegate.showToast(msg);
                break;
        }
    }
}
