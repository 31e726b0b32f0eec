/*
 * Connects LinkWxDelegate's close icon and link layout to the views with matching ids under a root
 * view. It clears both fields on unbind; a second unbind throws IllegalStateException.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;

public class LinkWxDelegate_ViewBinding implements Unbinder {
  private LinkWxDelegate target;

  @UiThread
  public LinkWxDelegate_ViewBinding(LinkWxDelegate target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view is of another type.
    target.closeIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'closeIv'", ImageView.class);
    target.linkRl = Utils.findRequiredViewAsType(source, R.id.link_rl, "field 'linkRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkWxDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIv = null;
    target.linkRl = null;
  }
}
