/*
 * Binds ScreeningDelegate's device list and loading image from the inflated view, after the parent
 * binding has bound the title-bar fields, and clears them again on unbind.
 */
package com.cz.wakkaa.ui.home.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.CommonTitleBarDelegate_ViewBinding;

public class ScreeningDelegate_ViewBinding extends CommonTitleBarDelegate_ViewBinding {
  private ScreeningDelegate target;

  @UiThread
  public ScreeningDelegate_ViewBinding(ScreeningDelegate target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.device_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.loadingImage = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'loadingImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ScreeningDelegate target = this.target;
    // target is cleared before the fields, so a second unbind on the same binding throws instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.loadingImage = null;

    // The parent's title-bar fields are released after this class's own fields.
    super.unbind();
  }
}
