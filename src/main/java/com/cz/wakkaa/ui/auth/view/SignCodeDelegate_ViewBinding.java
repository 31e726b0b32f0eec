/*
 * Binds the phone label, the code-entry widget, the verify button and a number label of a
 * SignCodeDelegate, after the parent has bound the title bar. unbind clears these four fields and
 * then calls the parent's unbind.
 */
package com.cz.wakkaa.ui.auth.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.CommonTitleBarDelegate_ViewBinding;
import com.cz.wakkaa.ui.widget.VerificationCodeView;

/**
 * Binds the code-entry views. verifyBtn is the view with id account_verify_btn.
 */
public class SignCodeDelegate_ViewBinding extends CommonTitleBarDelegate_ViewBinding {
    private SignCodeDelegate target;

    @UiThread
    public SignCodeDelegate_ViewBinding(SignCodeDelegate target, View source) {
        super(target, source);

        this.target = target;

        target.phoneNumTv = Utils.findRequiredViewAsType(source, R.id.phone_num_tv, "field 'phoneNumTv'", TextView.class);
        // The view must be a VerificationCodeView or a subclass of it; any other view under this
        // id fails the type check.
        target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code_view, "field 'verifyCodeView'", VerificationCodeView.class);
        // Looked up as a Button, so a plain TextView under this id would fail the type check.
        target.verifyBtn = Utils.findRequiredViewAsType(source, R.id.account_verify_btn, "field 'verifyBtn'", Button.class);
        target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SignCodeDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is set to null first, so a second unbind throws on the check above.
        this.target = null;

        target.phoneNumTv = null;
        target.verifyCodeView = null;
        target.verifyBtn = null;
        target.numTv = null;

        // The parent's title-bar fields are cleared after this class's own fields.
        super.unbind();
    }
}
