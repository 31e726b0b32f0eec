/*
 * Binds the LiveRewardDelegate's seven views to its fields by id and routes taps on both the close
 * icon and the buy text to the same onViewClicked(View), which tells them apart by id. unbind
 * nulls every field, detaches both click listeners and throws if the binding was already cleared.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;
import com.kyleduo.switchbutton.SwitchButton;

public class LiveRewardDelegate_ViewBinding implements Unbinder {
  private LiveRewardDelegate target;

  private View closeIvView;

  private View tvBuyView;

  @UiThread
  public LiveRewardDelegate_ViewBinding(final LiveRewardDelegate target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field and method, when the id is absent or the view
    // is not of the expected type.
    view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onViewClicked'");
    target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
    closeIvView = view;
    // The debouncing listener suppresses rapid repeat taps, so one burst reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tvRest = Utils.findRequiredViewAsType(source, R.id.tv_rest, "field 'tvRest'", TextView.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
    target.llRest = Utils.findRequiredViewAsType(source, R.id.ll_rest, "field 'llRest'", LinearLayout.class);
    // The buy text and the close icon share one handler; the tapped view is passed so the handler
    // can switch on its id.
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    tvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRewardDelegate target = this.target;
    // target is nulled right away, so a repeated unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIv = null;
    target.rv = null;
    target.tvRest = null;
    target.switchButton = null;
    target.llRest = null;
    target.tvBuy = null;
    target.etAmount = null;

    // Both clickable views are kept in their own fields so their listeners can be removed after
    // the target fields are nulled.
    closeIvView.setOnClickListener(null);
    closeIvView = null;
    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
  }
}
