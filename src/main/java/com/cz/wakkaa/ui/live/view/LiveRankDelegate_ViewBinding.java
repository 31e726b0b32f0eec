/*
 * Binds the list, the refresh layout and the empty-state text of a LiveRankDelegate by resource
 * id, and nulls them on unbind. Each lookup is required and typed, so a layout without rv,
 * swipe_refresh or tv_nodata fails during binding.
 */
package com.cz.wakkaa.ui.live.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;

public class LiveRankDelegate_ViewBinding implements Unbinder {
  /**
   * Holds the delegate until unbind, which sets this to null so a repeated unbind can be detected.
   */
  private LiveRankDelegate target;

  @UiThread
  public LiveRankDelegate_ViewBinding(LiveRankDelegate target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'noDataText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRankDelegate target = this.target;
    // A second unbind throws IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.swipeRefreshLayout = null;
    target.noDataText = null;
  }
}
