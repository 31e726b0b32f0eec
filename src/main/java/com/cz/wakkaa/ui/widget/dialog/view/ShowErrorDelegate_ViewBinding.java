/*
 * Puts the toast_txt TextView from a ShowErrorDelegate's layout into its toastText field, and
 * nulls that field in unbind. The constructor throws if toast_txt is missing or is not a TextView,
 * and a second call to unbind throws IllegalStateException.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;

public class ShowErrorDelegate_ViewBinding implements Unbinder {
    private ShowErrorDelegate target;

    @UiThread
    public ShowErrorDelegate_ViewBinding(ShowErrorDelegate target, View source) {
        this.target = target;

        target.toastText = Utils.findRequiredViewAsType(source, R.id.toast_txt, "field 'toastText'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ShowErrorDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toastText = null;
    }
}
