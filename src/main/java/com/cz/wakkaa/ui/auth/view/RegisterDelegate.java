/*
 * Registration screen delegate that keeps the submit button enabled only while account,
 * verification code, password and area code are all non-empty. Each text watcher re-reads all
 * three inputs plus the stored area code and passes them to the shared status check, so the button
 * state follows whichever field changed last. The area code starts from the first entry of a
 * resource array and is replaced when a country is picked. A handler-driven countdown disables the
 * get-code button for sixty ticks after refreshGetCodeView is called, and onDestroy removes any
 * pending tick.
 */
package com.cz.wakkaa.ui.auth.view;

import android.graphics.Paint;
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
import com.cz.wakkaa.base.NoTitleBarDelegate;

public class RegisterDelegate extends NoTitleBarDelegate {
    @BindView(R.id.account_et)
    public EditText accountEt;
    @BindView(R.id.vertify_code_et)
    public EditText vertifyCodeEt;
    @BindView(R.id.psw_et)
    public EditText pswEt;
    @BindView(R.id.get_code_tv)
    TextView getCodeTv;
    @BindView(R.id.account_login_btn)
    TextView accountLoginBtn;
    @BindView(R.id.tv_account_login)
    TextView tvAccountLogin;
    @BindView(R.id.choose_area_tv)
    TextView chooseAreaTv;
    @BindView(R.id.choose_area_ll)
    LinearLayout chooseAreaLl;
    @BindView(R.id.login_ll)
    LinearLayout loginLl;
    @BindView(R.id.remove_account_iv)
    ImageView removeAccountIv;
    @BindView(R.id.user_protocol)
    TextView userProtocol;
    @BindView(R.id.remove_psw_iv)
    ImageView removePswIv;

    /**
     * Created on the thread that builds the delegate, so the countdown ticks run on that thread's
     * looper and may touch views directly.
     */
    private Handler timeHandler = new Handler();
    /**
     * Next value to display in the countdown; it is reset to 60 when the countdown ends.
     */
    private int timeCount = 60;

    /**
     * Holds the dialling code without its plus sign; an empty value keeps the submit button
     * disabled and makes checkAccount fail.
     */
    public String areaCode;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initEvent();

        // The two arrays are read at the same index, so the default country name and its code must
        // stay in matching positions.
        chooseAreaTv.setText(getResources().getStringArray(R.array.country_tab)[0]);
        // Stripping the plus keeps the default in the same form that setCountryInfo produces, for
        // example "+86" becomes "86".
        areaCode = getResources().getStringArray(R.array.country_num)[0].replace("+", "");
        // Setting flags replaces the paint's existing flags with just underline, which is why
        // anti-aliasing is switched back on in the next line.
        userProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userProtocol.getPaint().setAntiAlias(true);
    }

    private void initEvent() {
        accountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String account = s.toString();
                // Uses the fresh Editable for the account and reads the other fields from their
                // views, since only this field's new text is passed in.
                judgeStatus(account, pswEt.getText().toString(), areaCode, vertifyCodeEt.getText().toString());
                removeAccountIv.setVisibility(TextUtils.isEmpty(account) ? View.GONE : View.VISIBLE);
            }
        });

        vertifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String vertifyCode = s.toString();
                judgeStatus(accountEt.getText().toString(), pswEt.getText().toString(), areaCode, vertifyCode);
                // Refreshes the account clear icon too, although it depends only on the account
                // field.
                removeAccountIv.setVisibility(TextUtils.isEmpty(accountEt.getText()) ? View.GONE : View.VISIBLE);
            }
        });

        pswEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                judgeStatus(accountEt.getText().toString(), password, areaCode, vertifyCodeEt.getText().toString());
                // The clear icon appears only while the password field has text, so it never
                // offers to clear an empty field.
                removePswIv.setVisibility(TextUtils.isEmpty(password) ? View.GONE : View.VISIBLE);
            }
        });

        removeAccountIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountEt.setText("");
            }
        });

        removePswIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pswEt.setText("");
            }
        });
    }

    /**
     * Enables the button only when all four values are non-empty; swapping the background drawable
     * along with the enabled flag keeps the look in step with clickability.
     */
    private void judgeStatus(String account, String psw, String areaCode, String vertifyCode) {
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(psw) && !TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(vertifyCode)) {
            accountLoginBtn.setBackgroundResource(R.drawable.selector_next_step_red);
            accountLoginBtn.setEnabled(true);
        } else {
            accountLoginBtn.setBackgroundResource(R.drawable.selector_next_gray_step);
            accountLoginBtn.setEnabled(false);
        }
    }

    /**
     * Checks only that the account text and area code are non-empty and shows a toast for the
     * first one missing; it does not validate the phone number format.
     */
    public boolean checkAccount() {
        if (TextUtils.isEmpty(accountEt.getText().toString())) {
            showToast(getString(R.string.please_input_correct_phone_num));
            return false;
        }
        if (TextUtils.isEmpty(areaCode)) {
            showToast(getString(R.string.choose_area_code));
            return false;
        }
        return true;
    }


    public void setCountryInfo(CountryInfo countryInfo) {
        // For example a code of "+44" is stored as "44", and the button state is re-evaluated
        // because the area code is one of the required values.
        areaCode = countryInfo.code.replace("+", "");
        judgeStatus(accountEt.getText().toString(), pswEt.getText().toString(), areaCode, vertifyCodeEt.getText().toString());
        chooseAreaTv.setText(countryInfo.name);
    }

    public void refreshGetCodeView() {
        // Posts immediately, so the first tick shows 60 at once rather than after a second.
        timeHandler.post(timeRun);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so the countdown stops touching views after the screen is gone.
        timeHandler.removeCallbacks(timeRun);
    }

    /**
     * Each tick shows the current count, decrements it and schedules the next tick a second later;
     * when the count reaches zero the just-scheduled tick is removed and the button is restored.
     * Trace: ticks show 60, 59, ... 1; on the tick that shows 1 the count becomes 0, so that same
     * tick resets the text, re-enables the button and sets the count back to 60.
     */
    private Runnable timeRun = new Runnable() {
        @Override
        public void run() {
            getCodeTv.setText(timeCount + getString(R.string.miles_unit));
            timeCount--;
            getCodeTv.setSelected(false);
            getCodeTv.setEnabled(false);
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
