/*
 * Runs the account-and-password login form without a title bar. An edit to either field calls
 * judgeStatus, which enables the login button and switches its background only when account,
 * password and area code are all non-empty. Each field's clear icon shows only while that field
 * has text. The area code starts from the first country_num entry; setCountryInfo replaces it and
 * the country name shown.
 */
package com.cz.wakkaa.ui.auth.view;

import android.graphics.Paint;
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

public class LoginDelegate extends NoTitleBarDelegate {
    @BindView(R.id.remove_account_iv)
    ImageView removeAccountIv;
    @BindView(R.id.account_et)
    public EditText accountEt;
    @BindView(R.id.remove_psw_iv)
    ImageView removePswIv;
    @BindView(R.id.psw_et)
    public EditText pswEt;
    @BindView(R.id.choose_area_ll)
    LinearLayout chooseAreaLl;
    @BindView(R.id.choose_area_tv)
    public TextView chooseAreaTv;
    @BindView(R.id.account_login_btn)
    TextView accountLoginBtn;
    @BindView(R.id.user_protocol)
    TextView userProtocol;
    @BindView(R.id.use_wx_ll)
    LinearLayout useWxLl;
    @BindView(R.id.login_ll)
    LinearLayout loginLl;
    /**
     * Held without the "+". The text watchers read it each time they fire.
     */
    public String areaCode;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The listeners are attached before areaCode is set. They only fire on later text changes,
        // and by then areaCode has a value.
        initEvent();
        // The label shows the first country_tab name while areaCode comes from the first
        // country_num entry, so the two arrays are expected to line up by index.
        chooseAreaTv.setText(getResources().getStringArray(R.array.country_tab)[0]);
        areaCode = getResources().getStringArray(R.array.country_num)[0].replace("+", "");
        // setFlags replaces every paint flag, which is why anti-aliasing is turned on again on the
        // next line.
        userProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userProtocol.getPaint().setAntiAlias(true);
    }

    private void initEvent() {
        accountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String account = editable.toString();
                String psw = pswEt.getText().toString();
                judgeStatus(account, psw, areaCode);
                removeAccountIv.setVisibility(TextUtils.isEmpty(account) ? View.GONE : View.VISIBLE);
            }
        });

        pswEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String account = accountEt.getText().toString();
                String psw = editable.toString();
                judgeStatus(account, psw, areaCode);
                removePswIv.setVisibility(TextUtils.isEmpty(psw) ? View.GONE : View.VISIBLE);
            }
        });

        removeAccountIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the account watcher, which hides this icon and disables
                // the button.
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


    private void judgeStatus(String account, String psw, String areaCode) {
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(psw) && !TextUtils.isEmpty(areaCode)) {
            accountLoginBtn.setBackgroundResource(R.drawable.selector_next_step_red);
            accountLoginBtn.setEnabled(true);
        } else {
            accountLoginBtn.setBackgroundResource(R.drawable.selector_next_gray_step);
            accountLoginBtn.setEnabled(false);
        }
    }

    public void setCountryInfo(CountryInfo info) {
        areaCode = info.code.replace("+", "");
        // Re-checks the button so its state reflects the new area code.
        judgeStatus(accountEt.getText().toString(), pswEt.getText().toString(), areaCode);
        chooseAreaTv.setText(info.name);
    }
}
