/*
 * Attaches the views of the sign-up form to the fields of a RegisterDelegate: account, code and
 * password inputs, clear icons, area picker, and buttons. unbind sets the same twelve fields back
 * to null. There is no parent binding, so nothing else is bound or cleared.
 */
package com.cz.wakkaa.ui.auth.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;

/**
 * Binds the views of the sign-up form.
 */
public class RegisterDelegate_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which makes a second unbind fail.
     */
    private RegisterDelegate target;

    @UiThread
    public RegisterDelegate_ViewBinding(RegisterDelegate target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the named class, so
        // construction either binds every field or stops at the first bad view.
        target.accountEt = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'accountEt'", EditText.class);
        target.vertifyCodeEt = Utils.findRequiredViewAsType(source, R.id.vertify_code_et, "field 'vertifyCodeEt'", EditText.class);
        target.pswEt = Utils.findRequiredViewAsType(source, R.id.psw_et, "field 'pswEt'", EditText.class);
        target.getCodeTv = Utils.findRequiredViewAsType(source, R.id.get_code_tv, "field 'getCodeTv'", TextView.class);
        target.accountLoginBtn = Utils.findRequiredViewAsType(source, R.id.account_login_btn, "field 'accountLoginBtn'", TextView.class);
        target.tvAccountLogin = Utils.findRequiredViewAsType(source, R.id.tv_account_login, "field 'tvAccountLogin'", TextView.class);
        target.chooseAreaTv = Utils.findRequiredViewAsType(source, R.id.choose_area_tv, "field 'chooseAreaTv'", TextView.class);
        target.chooseAreaLl = Utils.findRequiredViewAsType(source, R.id.choose_area_ll, "field 'chooseAreaLl'", LinearLayout.class);
        target.loginLl = Utils.findRequiredViewAsType(source, R.id.login_ll, "field 'loginLl'", LinearLayout.class);
        // The lookup order differs from the field order, but no lookup depends on another, so the
        // order has no effect.
        target.removeAccountIv = Utils.findRequiredViewAsType(source, R.id.remove_account_iv, "field 'removeAccountIv'", ImageView.class);
        target.userProtocol = Utils.findRequiredViewAsType(source, R.id.user_protocol, "field 'userProtocol'", TextView.class);
        target.removePswIv = Utils.findRequiredViewAsType(source, R.id.remove_psw_iv, "field 'removePswIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The null check together with this assignment makes unbind usable only once per binding.
        this.target = null;

        target.accountEt = null;
        target.vertifyCodeEt = null;
        target.pswEt = null;
        target.getCodeTv = null;
        target.accountLoginBtn = null;
        target.tvAccountLogin = null;
        target.chooseAreaTv = null;
        target.chooseAreaLl = null;
        target.loginLl = null;
        target.removeAccountIv = null;
        target.userProtocol = null;
        // No super.unbind follows, because this class has no parent binding to clear.
        target.removePswIv = null;
    }
}
