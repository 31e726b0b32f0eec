/*
 * Binds the LiveProductDelegate's views to its fields by id and sends taps on the cancel text to
 * its onViewClicked handler. The constructor must run first; unbind then clears the same fields
 * and the cancel listener, and it may run only once per binding.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;

public class LiveProductDelegate_ViewBinding implements Unbinder {
  private LiveProductDelegate target;

  private View tvCancelView;

  @UiThread
  public LiveProductDelegate_ViewBinding(final LiveProductDelegate target, View source) {
    this.target = target;

    View view;
    // The required lookup fails with an exception naming this field and method when the layout
    // lacks the id, so a layout change shows up at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // The debouncing listener suppresses rapid repeat taps, so one quick burst reaches
    // onViewClicked once; the tapped view is passed through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'noDataTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveProductDelegate target = this.target;
    // A second unbind finds target already null and throws, which enforces one clear per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.rv = null;
    target.swipeRefresh = null;
    target.noDataTv = null;

    // The cancel view is kept in its own field so its listener can still be removed after the
    // target's tvCancel is nulled.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
