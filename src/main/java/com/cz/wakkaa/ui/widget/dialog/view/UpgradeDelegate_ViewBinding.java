/*
 * Binds UpgradeDelegate's version text, notes text and close icon to the inflated layout. It sends
 * clicks on the close icon and on the update view to onViewClicked. The update view has a click
 * listener but no field on the delegate, so only this class holds it, for unbind to detach.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;

public class UpgradeDelegate_ViewBinding implements Unbinder {
    private UpgradeDelegate target;

    private View ivCloseView;
    private View tvUpdateView;

    @UiThread
    public UpgradeDelegate_ViewBinding(final UpgradeDelegate target, View source) {
        this.target = target;

        View view;
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The update view is looked up only for its click and is not cast, since the delegate
        // keeps no field for it.
        view = Utils.findRequiredView(source, R.id.tv_update, "method 'onViewClicked'");
        tvUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because target is cleared here before the fields and listeners
        // are released.
        UpgradeDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVersion = null;
        target.tvContent = null;
        target.ivClose = null;

        // Both clickable views are detached here, including the update view, which has no field on
        // the target to clear.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        tvUpdateView.setOnClickListener(null);
        tvUpdateView = null;
    }
}
