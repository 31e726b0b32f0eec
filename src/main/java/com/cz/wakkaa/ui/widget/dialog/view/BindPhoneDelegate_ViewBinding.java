/*
 * Butter Knife binding for BindPhoneDelegate. It stands alone rather than extending a title-bar
 * binding. The constructor finds the area picker, phone and code inputs, and the two buttons by id
 * and stores them in the delegate. unbind nulls all five fields.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;

/**
 * Binds the bind-phone form. bindWxBtn is the view with id blind_wx_btn.
 */
public class BindPhoneDelegate_ViewBinding implements Unbinder {
    private BindPhoneDelegate target;

    @UiThread
    public BindPhoneDelegate_ViewBinding(BindPhoneDelegate target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing from source or the view is not of the stated
        // class, so the layout must contain all five views.
        target.chooseAreaTv = Utils.findRequiredViewAsType(source, R.id.choose_area_tv, "field 'chooseAreaTv'", TextView.class);
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
        target.verifyCodeEt = Utils.findRequiredViewAsType(source, R.id.verify_code_et, "field 'verifyCodeEt'", EditText.class);
        target.verifyBtn = Utils.findRequiredViewAsType(source, R.id.verify_btn, "field 'verifyBtn'", Button.class);
        target.bindWxBtn = Utils.findRequiredViewAsType(source, R.id.blind_wx_btn, "field 'bindWxBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindPhoneDelegate target = this.target;
        // Prevents a double unbind: target is nulled next, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chooseAreaTv = null;
        target.phoneEt = null;
        target.verifyCodeEt = null;
        target.verifyBtn = null;
        target.bindWxBtn = null;
    }
}
