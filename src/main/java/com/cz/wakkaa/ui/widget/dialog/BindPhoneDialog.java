/*
 * Centered dialog that binds a phone number: the user picks an area code, requests a verification
 * code, then submits the number with that code. Clicks on the three registered views go to
 * AuthLogic, and its results return through onSuccess and onFailure, which start the resend timer,
 * show errors or notify the IOnClick listener after a successful bind. The area code starts as
 * "86" and is replaced by setCountry.
 */
package com.cz.wakkaa.ui.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.CountryInfo;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.logic.AuthLogic;
import com.cz.wakkaa.ui.auth.CountrySelectActivity;
import com.cz.wakkaa.ui.widget.dialog.view.BindPhoneDelegate;

public class BindPhoneDialog extends BaseDialog<BindPhoneDelegate> {

    /**
     * Kept without a leading plus sign and joined to the typed number as "areaCode-number", e.g.
     * "86-12345".
     */
    private String areaCode = "86";
    private AuthLogic authLogic;
    private IOnClick mListener;

    public BindPhoneDialog() {

    }

    public static BindPhoneDialog create() {
        return new BindPhoneDialog();
    }

    @Override
    protected Class<BindPhoneDelegate> getDelegateClass() {
        return BindPhoneDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initDialog();
        initEvent();

    }

    private void initEvent() {
        // AuthLogic is obtained before the listener is registered because the click handlers call
        // through it.
        authLogic = findLogic(new AuthLogic(this));
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any registered view other than the area row and the verify button, here
                // blind_wx_btn, submits the bind with the typed code.
                if (v.getId() == R.id.choose_area_ll) {
                    // 选择区域
                    CountrySelectActivity.startActivityForResult(getActivity(), 200);
                } else if (v.getId() == R.id.verify_btn) {
                    // A timeCount of 0 or 60 allows a new request; any value strictly between them
                    // means a countdown is running, so the tap only shows a toast.
                    if (viewDelegate.timeCount > 0 && viewDelegate.timeCount != 60) {
                        viewDelegate.showToast("验证码发送中");
                        return;
                    }
                    authLogic.sendLinkMobileCode(areaCode + "-" + viewDelegate.phoneEt.getText().toString());// 发送验证码
                } else {
                    // 绑定手机号
                    authLogic.sendLinkMobile(areaCode + "-" + viewDelegate.phoneEt.getText().toString(),
                            viewDelegate.verifyCodeEt.getText().toString());

                }
            }
        }, R.id.choose_area_ll, R.id.verify_btn, R.id.blind_wx_btn);
    }

    private void initDialog() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    protected void onSuccess(int resultId, Object obj, String errcode) {
        super.onSuccess(resultId, obj, errcode);
        switch (resultId) {
            case R.id.auth_send_link_mobile:
                mListener.onBindSuccess();
                break;
            case R.id.auth_send_link_mobile_code:
                // The countdown starts only after the server accepts the send, so a failed send
                // leaves the button usable.
                viewDelegate.startTimer();
                viewDelegate.showToast("验证码发送成功");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
    }

    @Override
    protected void onFailure(int resultId, Object obj, String errCode, String errMsg) {
        super.onFailure(resultId, obj, errCode, errMsg);
        switch (resultId) {
            case R.id.auth_send_link_mobile:
            case R.id.auth_send_link_mobile_code:
                // Both requests share failure handling: show the server's message and hide any
                // progress indicator.
                viewDelegate.showToast(errMsg);
                viewDelegate.hideProgress();
                break;
        }
    }

    public void setCountry(CountryInfo countryInfo) {
        // The plus sign is removed for requests while the label keeps it, e.g. "+852" is stored as
        // "852" but shown as "+852".
        areaCode = countryInfo.code;
        areaCode = areaCode.replace("+", "");
        viewDelegate.chooseAreaTv.setText(countryInfo.code);
    }

    /**
     * The listener receives onBindSuccess once the bind request succeeds.
     */
    public void setIOnClick(IOnClick listener) {
        this.mListener = listener;
    }

    public interface IOnClick {
        void onBindSuccess();
    }
}
