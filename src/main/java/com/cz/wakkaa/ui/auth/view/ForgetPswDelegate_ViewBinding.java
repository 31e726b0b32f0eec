/*
 * Connects the forgot-password form of a ForgetPswDelegate to its fields: the phone and code
 * inputs, the area picker, and the buttons. This happens after the parent has bound the title bar.
 * unbind sets these fields back to null in the same order and then lets the parent clear its own
 * fields.
 */
package com.cz.wakkaa.ui.auth.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.CommonTitleBarDelegate_ViewBinding;

/**
 * Binds the phone, code and area views of the forgot-password form.
 */
public class ForgetPswDelegate_ViewBinding extends CommonTitleBarDelegate_ViewBinding {
    private ForgetPswDelegate target;

    @UiThread
    public ForgetPswDelegate_ViewBinding(ForgetPswDelegate target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class. Every id here must therefore exist in the delegate's layout, and the
        // quoted field name appears in that error.
        target.removeAccountIv = Utils.findRequiredViewAsType(source, R.id.remove_account_iv, "field 'removeAccountIv'", ImageView.class);
        target.phoneNumEt = Utils.findRequiredViewAsType(source, R.id.phone_num_et, "field 'phoneNumEt'", EditText.class);
        target.vertifyCodeEt = Utils.findRequiredViewAsType(source, R.id.vertify_code_et, "field 'vertifyCodeEt'", EditText.class);
        target.chooseAreaLl = Utils.findRequiredViewAsType(source, R.id.choose_area_ll, "field 'chooseAreaLl'", LinearLayout.class);
        target.areaNameTv = Utils.findRequiredViewAsType(source, R.id.area_name_tv, "field 'areaNameTv'", TextView.class);
        target.countryCodeTv = Utils.findRequiredViewAsType(source, R.id.country_code_tv, "field 'countryCodeTv'", TextView.class);
        target.getCodeTv = Utils.findRequiredViewAsType(source, R.id.get_code_tv, "field 'getCodeTv'", TextView.class);
        // nextStepBtn is looked up as a TextView, so any view of that class or a subclass under
        // that id passes the check.
        target.nextStepBtn = Utils.findRequiredViewAsType(source, R.id.next_step_btn, "field 'nextStepBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        ForgetPswDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting this.target to null first makes a repeated unbind fail on the null check rather
        // than clear the fields twice.
        this.target = null;

        target.removeAccountIv = null;
        target.phoneNumEt = null;
        target.vertifyCodeEt = null;
        target.chooseAreaLl = null;
        target.areaNameTv = null;
        target.countryCodeTv = null;
        target.getCodeTv = null;
        target.nextStepBtn = null;

        // The parent's title-bar fields are cleared only after this class's own fields.
        super.unbind();
    }
}
