/*
 * Runs the forgot-password form. Every edit to the phone field or the code field calls
 * judgeStatus, which enables the next-step button only when phone, code and area code are all
 * non-empty. areaCode starts from the first country_num entry, and setCountryInfo replaces it when
 * a country is picked. refreshGetCodeView starts a one-second countdown on the get-code label
 * through timeHandler, and onDestroy removes the pending tick.
 */
package com.cz.wakkaa.ui.auth.view;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.CountryInfo;
import com.cz.wakkaa.base.CommonTitleBarDelegate;

public class ForgetPswDelegate extends CommonTitleBarDelegate {
    @BindView(R.id.remove_account_iv)
    ImageView removeAccountIv;
    @BindView(R.id.phone_num_et)
    public EditText phoneNumEt;
    @BindView(R.id.vertify_code_et)
    public EditText vertifyCodeEt;
    @BindView(R.id.choose_area_ll)
    LinearLayout chooseAreaLl;
    @BindView(R.id.area_name_tv)
    TextView areaNameTv;
    @BindView(R.id.country_code_tv)
    TextView countryCodeTv;
    @BindView(R.id.get_code_tv)
    TextView getCodeTv;
    @BindView(R.id.next_step_btn)
    TextView nextStepBtn;
    private Handler timeHandler = new Handler();
    /**
     * Seconds left in the countdown; set back to 60 each time the countdown finishes.
     */
    private int timeCount = 60;
    /**
     * Stored without the leading "+", so "+44" becomes "44".
     */
    public String areaCode;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_forget_psw;
    }

    public void initWidget() {
        super.initWidget();
        setTitle(R.string.forget_psw);
        areaNameTv.setText(getResources().getStringArray(R.array.country_tab)[0]);
        countryCodeTv.setText(getResources().getStringArray(R.array.country_num)[0]);
        areaCode = getResources().getStringArray(R.array.country_num)[0].replace("+", "");
        initEvent();
    }

    public void initEvent() {
        vertifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String vertifyCode = editable.toString();
                // judgeStatus only checks that all three values are non-empty, so the order in
                // which the two field values are passed does not change the result.
                judgeStatus(vertifyCode, phoneNumEt.getText().toString(), areaCode);
            }
        });

        phoneNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String account = editable.toString();
                judgeStatus(account, vertifyCodeEt.getText().toString(), areaCode);
                // The clear icon is shown only while the phone field has text.
                removeAccountIv.setVisibility(TextUtils.isEmpty(editable.toString()) ? View.GONE : View.VISIBLE);
            }
        });

        removeAccountIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the phone watcher, which re-checks the button and hides
                // this icon.
                phoneNumEt.setText("");
            }
        });
    }

    private void judgeStatus(String vertifyCode, String account, String areaCode) {
        if (!TextUtils.isEmpty(vertifyCode) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(areaCode)) {
            nextStepBtn.setBackgroundResource(R.drawable.selector_next_step_red);
            nextStepBtn.setEnabled(true);
        } else {
            nextStepBtn.setBackgroundResource(R.drawable.selector_next_gray_step);
            nextStepBtn.setEnabled(false);
        }
    }

    /**
     * Checks only that the phone number and area code are non-empty. It shows the message for the
     * first empty one and returns false, and it does not look at the code field.
     */
    public boolean checkAccount() {
        String account = phoneNumEt.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showToast(getString(R.string.please_input_correct_phone_num));
            return false;
        }
        if (TextUtils.isEmpty(areaCode)) {
            showToast(getString(R.string.choose_area_code));
            return false;
        }
        return true;
    }

    public void setCountryInfo(CountryInfo info) {
        areaCode = info.code.replace("+", "");
        // Re-checks the button so it matches the new area code.
        judgeStatus(phoneNumEt.getText().toString(), vertifyCodeEt.getText().toString(), areaCode);
        areaNameTv.setText(info.name);
        countryCodeTv.setText(info.code);
    }

    public void refreshGetCodeView() {
        // Runs the first tick at once. Calling this again while a countdown is running starts a
        // second chain of ticks on the same handler.
        timeHandler.post(timeRun);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timeHandler.removeCallbacks(timeRun);
    }

    /**
     * Each tick shows the count, decrements it, disables the label and schedules the next tick in
     * 1000 ms. Starting from 60, the label reads 60 down to 1. On the tick that shows 1 the count
     * reaches 0, so the tick just posted is removed, the label text is restored and enabled, and
     * the count goes back to 60.
     */
    private Runnable timeRun = new Runnable() {
        @Override
        public void run() {
            getCodeTv.setText(timeCount + getString(R.string.miles_unit));
            timeCount--;
            getCodeTv.setSelected(false);
            getCodeTv.setEnabled(false);
            // Posted before the check below, so removeCallbacks can cancel this tick on the final
            // run.
            timeHandler.postDelayed(timeRun, 1000);
            if (timeCount <= 0) {
                timeHandler.removeCallbacks(timeRun);
                getCodeTv.setText(R.string.get_vertify_code);
                getCodeTv.setSelected(true);
                getCodeTv.setEnabled(true);
                timeCount = 60;
            }
        }
    };
}
