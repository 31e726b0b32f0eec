/*
 * Generated ButterKnife binder for the quick-login delegate: it binds the agreement text and the
 * WeChat row from the given root view and nulls them on unbind, with no parent binder involved.
 */
package com.cz.wakkaa.ui.auth.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;

/**
 * Implements Unbinder directly because the delegate's base class has no binder of its own to chain
 * to.
 */
public class QuickLoginDelegate_ViewBinding implements Unbinder {
    private QuickLoginDelegate target;

    @UiThread
    public QuickLoginDelegate_ViewBinding(QuickLoginDelegate target, View source) {
        this.target = target;

        target.userProtocolTv = Utils.findRequiredViewAsType(source, R.id.user_protocol, "field 'userProtocolTv'", TextView.class);
        target.wxLl = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'wxLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuickLoginDelegate target = this.target;
        // A second unbind fails here because the target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userProtocolTv = null;
        target.wxLl = null;
    }
}
