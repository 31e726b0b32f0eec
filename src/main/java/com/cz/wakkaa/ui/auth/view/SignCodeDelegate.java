/*
 * Delegate for the code-verification screen after a code was sent to a phone number. setData
 * stores the area code and mobile, shows the number and starts a resend countdown; completing the
 * code view or pressing resend passes "areaCode-mobile" to the hosting activity, which must be a
 * SignCodeActivity. Tapping the support number places a call, asking for the call permission first
 * if needed, and setCs replaces that number with the one from the server response. The countdown
 * runs on a handler and is cancelled in onDestroy.
 */
package com.cz.wakkaa.ui.auth.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.CSResp;
import com.cz.wakkaa.base.CommonTitleBarDelegate;
import com.cz.wakkaa.ui.auth.SignCodeActivity;
import com.cz.wakkaa.ui.widget.VerificationCodeView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import library.common.framework.ui.widget.ToastHelper;

public class SignCodeDelegate extends CommonTitleBarDelegate {
    /**
     * Both values stay null until setData runs, so verifying or resending before then sends
     * "null-null".
     */
    public String areaCode;
    public String mobile;
    @BindView(R.id.phone_num_tv)
    TextView phoneNumTv;
    @BindView(R.id.verify_code_view)
    VerificationCodeView verifyCodeView;
    @BindView(R.id.account_verify_btn)
    Button verifyBtn;
    @BindView(R.id.num_tv)
    TextView numTv;

    private int timeCount = 60;
    /**
     * Default support number used for the call until setCs supplies one.
     */
    public String phoneNum = "400-123456789";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_sign_code;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initEvent();
    }

    private void initEvent() {
        // Fires once the code view reports a finished code, passing the combined area code and
        // mobile together with the entered code.
        verifyCodeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                ((SignCodeActivity) getActivity()).verifyCode(areaCode + "-" + mobile, content);

            }
        });

        // Resending restarts the countdown so the button is locked again for the next interval.
        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SignCodeActivity) getActivity()).resendCode(areaCode + "-" + mobile);
                startTimer();
            }
        });

        numTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls straight away when the permission is already held; otherwise the request
                // flow below decides.
                if (AndPermission.hasPermissions(getActivity(), Manifest.permission.CALL_PHONE)) {
                    callPhone();
                } else {
                    requirePermission();
                }
            }
        });
    }

    /**
     * On grant the call proceeds; on denial only a toast is shown and no call is attempted.
     */
    private void requirePermission() {
        AndPermission.with(getActivity())
                .runtime()
                .permission(Manifest.permission.CALL_PHONE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        callPhone();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastHelper.showToast(getActivity(), getString(R.string.please_granted_permission));
                    }
                })
                .start();
    }

    /**
     * ACTION_CALL dials without a confirmation step, which is why the CALL_PHONE permission is
     * checked before reaching here.
     */
    private void callPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        getActivity().startActivity(intent);
    }

    /**
     * Shows the number in the formatted message and starts the first countdown, since a code has
     * just been sent.
     */
    public void setData(String areaCode, String mobile) {
        this.areaCode = areaCode;
        this.mobile = mobile;
        phoneNumTv.setText(String.format(getString(R.string.have_send_phone_code), mobile));
        startTimer();
    }

    /**
     * Removing any pending tick first keeps a single countdown chain even when resend is pressed
     * during a running one. The first tick comes after 100 ms.
     */
    public void startTimer() {
        verifyBtn.setEnabled(false);
        verifyBtn.setSelected(false);
        mHandler.removeCallbacks(runnable);
        timeCount = 60;
        mHandler.postDelayed(runnable, 100);
    }

    Handler mHandler = new Handler();
    /**
     * Decrements before displaying, so after a start from 60 the button shows 59 after 100 ms,
     * then 58, 57 ... 1 at one-second intervals; on the next tick the count reaches 0, the else
     * branch restores the re-send text, enables the button and sets the count back to 60.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timeCount--;
            if (timeCount > 0 && verifyBtn != null) {
                verifyBtn.setText(String.format(getString(R.string.re_send_time), timeCount + ""));
                mHandler.postDelayed(this, 1 * 1000);
            } else {
                timeCount = 60;
                mHandler.removeCallbacks(runnable);
                verifyBtn.setEnabled(true);
                verifyBtn.setSelected(true);
                verifyBtn.setText(getString(R.string.re_send));
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending tick so no further button updates are scheduled after destruction.
        mHandler.removeCallbacks(runnable);
    }

    public void setCs(CSResp cs) {
        // A null response is ignored, keeping the current number for both the label and the call.
        if (cs == null)
            return;
        phoneNum = cs.mobile;
        numTv.setText(cs.mobile);
    }
}
