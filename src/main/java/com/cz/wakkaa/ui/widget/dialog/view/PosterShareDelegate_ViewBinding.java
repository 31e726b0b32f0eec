/*
 * Binds the tv_share and tv_save labels of a PosterShareDelegate's layout into its tvShare and
 * tvSave fields and routes their clicks to onViewClicked. unbind clears both fields and both
 * listeners. Each label is looked up once and serves both as the field value and as the click
 * source.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;

public class PosterShareDelegate_ViewBinding implements Unbinder {
    private PosterShareDelegate target;

    private View view7f090347;
    private View view7f090345;

    @UiThread
    public PosterShareDelegate_ViewBinding(final PosterShareDelegate target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if tv_share is missing from source. The description string names
        // the field and the method in that error.
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
        // castView checks that the found view is a TextView before it is assigned to the field.
        target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
        view7f090347 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        view7f090345 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copied to a local so the delegate's fields can still be cleared after this.target is
        // nulled. Because this.target is nulled, a repeated unbind throws.
        PosterShareDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvShare = null;
        target.tvSave = null;

        // Removing each listener drops the anonymous class's captured reference to the delegate,
        // so a view that outlives the binding does not hold on to it.
        view7f090347.setOnClickListener(null);
        view7f090347 = null;
        view7f090345.setOnClickListener(null);
        view7f090345 = null;
    }
}
