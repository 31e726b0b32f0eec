/*
 * Attaches the ten views of the login form to the fields of a LoginDelegate and clears them in
 * unbind. It implements Unbinder directly rather than extending the title-bar binding, so no
 * parent views are bound or cleared.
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
 * Binds the views of the password login form.
 */
public class LoginDelegate_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private LoginDelegate target;

    @UiThread
    public LoginDelegate_ViewBinding(LoginDelegate target, View source) {
        this.target = target;

        // Each lookup throws if its view is absent or of another type, so a bad layout fails at
        // construction rather than leaving a field null until first use.
        target.removeAccountIv = Utils.findRequiredViewAsType(source, R.id.remove_account_iv, "field 'removeAccountIv'", ImageView.class);
        target.accountEt = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'accountEt'", EditText.class);
        target.removePswIv = Utils.findRequiredViewAsType(source, R.id.remove_psw_iv, "field 'removePswIv'", ImageView.class);
        target.pswEt = Utils.findRequiredViewAsType(source, R.id.psw_et, "field 'pswEt'", EditText.class);
        target.chooseAreaLl = Utils.findRequiredViewAsType(source, R.id.choose_area_ll, "field 'chooseAreaLl'", LinearLayout.class);
        target.chooseAreaTv = Utils.findRequiredViewAsType(source, R.id.choose_area_tv, "field 'chooseAreaTv'", TextView.class);
        target.accountLoginBtn = Utils.findRequiredViewAsType(source, R.id.account_login_btn, "field 'accountLoginBtn'", TextView.class);
        target.userProtocol = Utils.findRequiredViewAsType(source, R.id.user_protocol, "field 'userProtocol'", TextView.class);
        target.useWxLl = Utils.findRequiredViewAsType(source, R.id.use_wx_ll, "field 'useWxLl'", LinearLayout.class);
        target.loginLl = Utils.findRequiredViewAsType(source, R.id.login_ll, "field 'loginLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting target to null before the fields are cleared means a second unbind throws
        // instead of running again.
        this.target = null;

        target.removeAccountIv = null;
        target.accountEt = null;
        target.removePswIv = null;
        target.pswEt = null;
        target.chooseAreaLl = null;
        target.chooseAreaTv = null;
        target.accountLoginBtn = null;
        target.userProtocol = null;
        target.useWxLl = null;
        target.loginLl = null;
    }
}
