/*
 * Binds the LiveRankDelegate's tab strip, close icon and pager to its fields by id and sends
 * close-icon taps to onViewClicked. unbind clears the fields and the close listener and throws if
 * called again.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;
import com.cz.wakkaa.ui.widget.CustomViewPager;
import com.flyco.tablayout.CommonTabLayout;

public class LiveRankDelegate_ViewBinding implements Unbinder {
  private LiveRankDelegate target;

  private View closeIvView;

  @UiThread
  public LiveRankDelegate_ViewBinding(final LiveRankDelegate target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is missing or the view has the
    // wrong type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
    view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onViewClicked'");
    target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
    closeIvView = view;
    // The debouncing listener drops rapid repeat taps, so the dialog's dismiss runs once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRankDelegate target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.closeIv = null;
    target.viewPager = null;

    // The close view is held separately so its listener can be removed after closeIv is nulled.
    closeIvView.setOnClickListener(null);
    closeIvView = null;
  }
}
