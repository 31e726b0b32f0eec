/*
 * Wires the btn_playback and iv_close views of a PlaybackDelegate's layout to its onViewClicked
 * method, and removes that wiring in unbind. The constructor finds both views in source and keeps
 * them here, not on the delegate, so that unbind can reach them later. Each view gets a debouncing
 * click listener that passes the clicked view to onViewClicked.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;

public class PlaybackDelegate_ViewBinding implements Unbinder {
    private PlaybackDelegate target;

    /**
     * Holds the bound view only so that unbind can detach its listener; the delegate itself never
     * receives it.
     */
    private View view7f090089;
    private View view7f090146;

    @UiThread
    public PlaybackDelegate_ViewBinding(final PlaybackDelegate target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_playback, "method 'onViewClicked'");
        view7f090089 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        view7f090146 = view;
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
        // unbind works only once: the first call clears target, so a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f090089.setOnClickListener(null);
        view7f090089 = null;
        view7f090146.setOnClickListener(null);
        view7f090146 = null;
    }
}
