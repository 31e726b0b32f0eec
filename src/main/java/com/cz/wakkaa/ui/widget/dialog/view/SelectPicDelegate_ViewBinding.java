/*
 * Attaches debouncing click listeners to the tv_camera and tv_photo views of a SelectPicDelegate's
 * layout, and both listeners forward to onViewClicked. unbind removes them again. Neither view is
 * stored on the delegate; they are held here only for unbind.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;

public class SelectPicDelegate_ViewBinding implements Unbinder {
    private SelectPicDelegate target;

    private View view7f090311;
    private View view7f090337;

    @UiThread
    public SelectPicDelegate_ViewBinding(final SelectPicDelegate target, View source) {
        this.target = target;

        View view;
        // Throws if tv_camera is missing from source, so the layout must contain both ids.
        view = Utils.findRequiredView(source, R.id.tv_camera, "method 'onViewClicked'");
        view7f090311 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_photo, "method 'onViewClicked'");
        view7f090337 = view;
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
        // The cleared target makes unbind single-use: a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f090311.setOnClickListener(null);
        view7f090311 = null;
        view7f090337.setOnClickListener(null);
        view7f090337 = null;
    }
}
