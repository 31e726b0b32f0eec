/*
 * Connects the tv_invite, tv_wx, tv_wx_friend and tv_copy views of a ShareDelegate's layout to its
 * onViewClicked through debouncing click listeners, and disconnects them in unbind. None of the
 * four views is stored on the delegate; this class keeps them so that unbind can reach them.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;

public class ShareDelegate_ViewBinding implements Unbinder {
    private ShareDelegate target;

    private View view7f090321;
    private View view7f090354;
    private View view7f090355;
    private View view7f090315;

    @UiThread
    public ShareDelegate_ViewBinding(final ShareDelegate target, View source) {
        this.target = target;

        View view;
        // Each findRequiredView throws if its id is missing from source, so the layout must
        // contain all four views.
        view = Utils.findRequiredView(source, R.id.tv_invite, "method 'onViewClicked'");
        view7f090321 = view;
        // The debouncing listener ignores further clicks until the main thread has run again, so a
        // quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wx, "method 'onViewClicked'");
        view7f090354 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wx_friend, "method 'onViewClicked'");
        view7f090355 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onViewClicked'");
        view7f090315 = view;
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
        // unbind works only once: target is cleared here, so a repeated call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener releases that listener's captured reference to the delegate.
        view7f090321.setOnClickListener(null);
        view7f090321 = null;
        view7f090354.setOnClickListener(null);
        view7f090354 = null;
        view7f090355.setOnClickListener(null);
        view7f090355 = null;
        view7f090315.setOnClickListener(null);
        view7f090315 = null;
    }
}
