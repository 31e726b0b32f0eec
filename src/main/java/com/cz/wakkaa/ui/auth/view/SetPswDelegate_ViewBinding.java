/*
 * Binds the new-password input and the finish view of a SetPswDelegate on top of the title-bar
 * bindings, and clears them in unbind before the parent clears its own fields.
 */
package com.cz.wakkaa.ui.auth.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.CommonTitleBarDelegate_ViewBinding;

/**
 * Binds the new-password field and its finish button.
 */
public class SetPswDelegate_ViewBinding extends CommonTitleBarDelegate_ViewBinding {
    private SetPswDelegate target;

    @UiThread
    public SetPswDelegate_ViewBinding(SetPswDelegate target, View source) {
        super(target, source);

        this.target = target;

        // finish is looked up as a TextView, so the layout view with id finish must be a TextView
        // or a subclass of it.
        target.finish = Utils.findRequiredViewAsType(source, R.id.finish, "field 'finish'", TextView.class);
        target.newPswEt = Utils.findRequiredViewAsType(source, R.id.new_psw_et, "field 'newPswEt'", EditText.class);
    }

    @Override
    public void unbind() {
        SetPswDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting this.target to null before the fields are cleared makes a repeated unbind throw
        // on the check above.
        this.target = null;

        target.finish = null;
        target.newPswEt = null;

        // Called last, so the parent clears the title-bar fields only after this class's fields
        // are null.
        super.unbind();
    }
}
