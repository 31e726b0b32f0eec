/*
 * Drives a phone-binding form with a phone field, a verification-code field, a verify button and a
 * bind button. Two text watchers keep the buttons' enabled and selected states in step with the
 * fields. startTimer runs a countdown on the verify button's label through a Handler and a shared
 * Runnable. The Runnable is removed in onDestroy and resetTimer so that it stops posting itself.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.NoTitleBarDelegate;

public class BindPhoneDelegate extends NoTitleBarDelegate {

    @BindView(R.id.choose_area_tv)
    public TextView chooseAreaTv;
    @BindView(R.id.phone_et)
    public EditText phoneEt;
    @BindView(R.id.verify_code_et)
    public EditText verifyCodeEt;
    @BindView(R.id.verify_btn)
    Button verifyBtn;
    @BindView(R.id.blind_wx_btn)
    Button bindWxBtn;
    /**
     * Seconds left in the countdown; each tick decrements it, and it is set back to 60 when the
     * countdown ends or is reset.
     */
    public int timeCount = 0;
    Handler mHandler = new Handler();

    @Override
    public void initWidget() {
        super.initWidget();
        initView();
    }

    private void initView() {
        initEvent();
    }

    private void initEvent() {
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                // The verify button depends only on the phone field; any non-empty text, even
                // spaces, enables it.
                verifyBtn.setSelected(!TextUtils.isEmpty(phone));
                verifyBtn.setEnabled(!TextUtils.isEmpty(phone));
                judgeState(phone, verifyCodeEt.getText().toString());
            }
        });
        verifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String verifyCode = s.toString();
                judgeState(phoneEt.getText().toString(), verifyCode);
            }
        });
    }

    private void judgeState(String phone, String code) {
        // The bind button needs both fields non-empty; clearing either one disables it again.
        bindWxBtn.setEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code));
        bindWxBtn.setSelected(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_bind_phone;
    }

    public void startTimer() {
        // Removing a pending tick first keeps a repeated start from running two countdowns at
        // once.
        mHandler.removeCallbacks(runnable);
        timeCount = 60;
        // The first tick comes after 100 ms and shows 59s. Later ticks follow each second down to
        // 1s, and the tick that reaches 0 restores the button.
        mHandler.postDelayed(runnable, 100);
    }

    // Countdown for the verification code button, ticking once per second
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timeCount--;
            // A null button means the views were unbound, so the countdown stops without posting
            // again.
            if (timeCount > 0 && verifyBtn != null) {
                verifyBtn.setText(timeCount + "s");
                mHandler.postDelayed(this, 1000);
            } else {
                // The count goes back to 60 and a still bound button is re-enabled with its label
                // restored.
                timeCount = 60;
                mHandler.removeCallbacks(runnable);
                if (verifyBtn == null) {
                    return;
                }
                verifyBtn.setEnabled(true);
                verifyBtn.setSelected(true);
                verifyBtn.setText("获取验证码");
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending tick so the Runnable no longer runs after the delegate is destroyed.
        mHandler.removeCallbacks(runnable);
    }

    /**
     * Restores the label and stops the countdown, but leaves the button's enabled and selected
     * state as it is.
     */
    public void resetTimer() {
        verifyBtn.setText("获取验证码");
        mHandler.removeCallbacks(runnable);
        timeCount = 60;
    }
}
