/*
 * Fills the swipeRefreshLayout, mRecyclerView, select_video and actionbar fields of a
 * SelectVideoDelegate from its layout and routes clicks on ll_back to onViewClicked. unbind nulls
 * those fields and detaches the listener. The delegate's initEvent uses swipeRefreshLayout and
 * mRecyclerView without null checks, so it depends on this binding.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;

public class SelectVideoDelegate_ViewBinding implements Unbinder {
    private SelectVideoDelegate target;

    private View view7f09019c;

    @UiThread
    public SelectVideoDelegate_ViewBinding(final SelectVideoDelegate target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType both finds and casts the view. A missing view or a view of the
        // wrong type throws an error whose message names the field.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.select_video = Utils.findRequiredViewAsType(source, R.id.select_video, "field 'select_video'", TextView.class);
        target.actionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", RelativeLayout.class);
        // ll_back is not stored on the delegate; only its click is bound, and the view is kept
        // here for unbind.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        view7f09019c = view;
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
        // A local copy lets the fields be cleared after this.target is nulled, so a repeated
        // unbind throws instead of clearing the fields twice.
        SelectVideoDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the views so the delegate no longer references them after unbind.
        target.swipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.select_video = null;
        target.actionbar = null;

        view7f09019c.setOnClickListener(null);
        view7f09019c = null;
    }
}
