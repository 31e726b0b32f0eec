/*
 * Generated ButterKnife binder for the login screen delegate: the constructor looks up each
 * required view in the given root and stores it in the delegate's fields, and unbind clears them
 * again. The parent binder is run first in both directions' start, so title-bar fields are bound
 * before these and released after these. Instances are single-use: once unbind has run, the stored
 * target is null and any further unbind fails.
 */
package com.cz.wakkaa.ui.auth.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.CommonTitleBarDelegate_ViewBinding;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Extends the title-bar binder rather than implementing Unbinder directly, so the inherited unbind
 * also releases the title-bar views.
 */
public class NewLoginDelegate_ViewBinding extends CommonTitleBarDelegate_ViewBinding {
    private NewLoginDelegate target;

    @UiThread
    public NewLoginDelegate_ViewBinding(NewLoginDelegate target, View source) {
        // Must come first so the inherited title-bar fields are populated before the
        // login-specific lookups below run.
        super(target, source);

        // Kept only so unbind can reach the same delegate later; it is the sole state this binder
        // owns.
        this.target = target;

        // Each lookup fails immediately with an exception naming the field if the id is absent
        // from the layout or the view is not of the requested class, so a layout change surfaces
        // here rather than as a later null.
        target.chooseAreaTv = Utils.findRequiredViewAsType(source, R.id.choose_area_tv, "field 'chooseAreaTv'", TextView.class);
        target.chooseAreaLl = Utils.findRequiredViewAsType(source, R.id.choose_area_ll, "field 'chooseAreaLl'", LinearLayout.class);
        target.removeAccountIv = Utils.findRequiredViewAsType(source, R.id.remove_account_iv, "field 'removeAccountIv'", ImageView.class);
        target.accountLoginBtn = Utils.findRequiredViewAsType(source, R.id.account_login_btn, "field 'accountLoginBtn'", TextView.class);
        target.loginLl = Utils.findRequiredViewAsType(source, R.id.login_ll, "field 'loginLl'", LinearLayout.class);
        target.wxIv = Utils.findRequiredViewAsType(source, R.id.iv_weixin, "field 'wxIv'", ImageView.class);
        target.userProtocol = Utils.findRequiredViewAsType(source, R.id.user_protocol, "field 'userProtocol'", TextView.class);
        target.shopNameTv = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopNameTv'", TextView.class);
        target.accountEt = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'accountEt'", EditText.class);
        target.agreeCb = Utils.findRequiredViewAsType(source, R.id.agree_cb, "field 'agreeCb'", CheckBox.class);
        target.wxLoginFl = Utils.findRequiredViewAsType(source, R.id.wx_login_fl, "field 'wxLoginFl'", FlexboxLayout.class);
        target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    }

    @Override
    public void unbind() {
        NewLoginDelegate target = this.target;
        // Guards against a second unbind; the null target is the marker that bindings were already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets so this binder no longer holds the delegate even while
        // the rest of unbind runs.
        this.target = null;

        target.chooseAreaTv = null;
        target.chooseAreaLl = null;
        target.removeAccountIv = null;
        target.accountLoginBtn = null;
        target.loginLl = null;
        target.wxIv = null;
        target.userProtocol = null;
        target.shopNameTv = null;
        target.accountEt = null;
        target.agreeCb = null;
        target.wxLoginFl = null;
        target.titleNameTv = null;

        // Called last so the parent releases its own title-bar fields after the subclass fields
        // are gone.
        super.unbind();
    }
}
