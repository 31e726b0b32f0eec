/*
 * Runs a phone-number login screen that can also offer WeChat login. Typing in the account field
 * or toggling the agreement box calls judgeStatus, which enables and selects the login button when
 * the account and area code are non-empty. initWidget sets the default area code, underlines the
 * protocol link, builds the agreement label from another installed app's name when that app is
 * present, and schedules the soft keyboard to open. setWxToken switches the screen between plain
 * phone login and linking a phone number to a WeChat token.
 */
package com.cz.wakkaa.ui.auth.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.CountryInfo;
import com.cz.wakkaa.base.CommonTitleBarDelegate;
import com.cz.wakkaa.utils.WxHelper;
import com.google.android.flexbox.FlexboxLayout;

public class NewLoginDelegate extends CommonTitleBarDelegate {
    @BindView(R.id.remove_account_iv)
    ImageView removeAccountIv;
    @BindView(R.id.account_et)
    public EditText accountEt;
    @BindView(R.id.choose_area_ll)
    LinearLayout chooseAreaLl;
    @BindView(R.id.choose_area_tv)
    public TextView chooseAreaTv;
    @BindView(R.id.account_login_btn)
    TextView accountLoginBtn;
    @BindView(R.id.user_protocol)
    TextView userProtocol;
    @BindView(R.id.login_ll)
    LinearLayout loginLl;
    @BindView(R.id.shop_name)
    TextView shopNameTv;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    public String areaCode;

    @BindView(R.id.iv_weixin)
    ImageView wxIv;
    @BindView(R.id.wx_login_fl)
    FlexboxLayout wxLoginFl;
    @BindView(R.id.agree_cb)
    CheckBox agreeCb;
    /**
     * Kept for the link-phone flow; a null or empty value means plain phone login.
     */
    private String wxToken;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_new_login;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initEvent();
        // WeChat login stays hidden unless WxHelper reports it available.
        wxLoginFl.setVisibility(WxHelper.getInstance(getActivity()).isHasWx() ? View.VISIBLE : View.GONE);
        // The label shows the dialing code itself, such as "+44", rather than a country name.
        chooseAreaTv.setText(getResources().getStringArray(R.array.country_num)[0]);
        areaCode = getResources().getStringArray(R.array.country_num)[0].replace("+", "");
        userProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userProtocol.getPaint().setAntiAlias(true);

        PackageManager pm = getActivity().getPackageManager();
        try {
            // Looks up an installed package by a fixed name. If it is not installed, the exception
            // is caught and the label keeps its layout text.
            PackageInfo info = pm.getPackageInfo("com.guoshunanliku", 0);
            if (info == null) {
                return;
            }
            String appName = (String) info.applicationInfo.loadLabel(pm);
            shopNameTv.setText(appName + "服务协议");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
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
                judgeStatus(account, areaCode);
            }
        });

        agreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Re-runs the account and area-code check. The checked value b is not passed to
                // judgeStatus.
                judgeStatus(accountEt.getText().toString(), areaCode);
            }
        });

        showSoft();
    }

    private void showSoft() {
        // Runs 50 ms later on a new main-thread Handler instead of inline during initWidget.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                accountEt.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(accountEt, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 50);

    }


    private void judgeStatus(String account, String areaCode) {
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(areaCode)) {
            accountLoginBtn.setEnabled(true);
            // The selected state mirrors the enabled state, so a state-list drawable on the button
            // can change its look.
            accountLoginBtn.setSelected(true);
        } else {
            accountLoginBtn.setEnabled(false);
            accountLoginBtn.setSelected(false);
        }
    }

    public void setCountryInfo(CountryInfo info) {
        areaCode = info.code.replace("+", "");
        // Rebuilds the label from the stripped code, so a code of "+44" or "44" both show as
        // "+44". This method does not call judgeStatus.
        chooseAreaTv.setText("+" + areaCode);
    }

    public void setWxToken(String wxToken) {
        this.wxToken = wxToken;
        // An empty token shows WeChat login (when WeChat is there) and the phone-login title. A
        // non-empty token hides it and switches to the link-phone title.
        wxLoginFl.setVisibility(TextUtils.isEmpty(wxToken) && WxHelper.getInstance(getActivity()).isHasWx() ? View.VISIBLE : View.GONE);
        titleNameTv.setText(getString(TextUtils.isEmpty(wxToken) ? R.string.phone_login : R.string.link_phone_num));
    }
}
