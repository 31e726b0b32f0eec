/*
 * Binds the LiveUserDelegate's text views, avatar and action button to its fields by id, and
 * routes taps on the action button and the close icon to one onViewClicked(View). unbind nulls the
 * fields, removes both listeners and throws on a second call.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;

public class LiveUserDelegate_ViewBinding implements Unbinder {
  private LiveUserDelegate target;

  private View tvBtnView;

  private View closeIvView;

  @UiThread
  public LiveUserDelegate_ViewBinding(final LiveUserDelegate target, View source) {
    this.target = target;

    View view;
    target.tvRewardNum = Utils.findRequiredViewAsType(source, R.id.tv_reward_num, "field 'tvRewardNum'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
    target.tvPeopleNum = Utils.findRequiredViewAsType(source, R.id.tv_people_num, "field 'tvPeopleNum'", TextView.class);
    target.tvPeople = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'tvPeople'", TextView.class);
    // The action button is both stored in a field and given the click route, so its view is looked
    // up once and reused.
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tvBtn' and method 'onViewClicked'");
    target.tvBtn = Utils.castView(view, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    tvBtnView = view;
    // The debouncing listener drops rapid repeat taps, so a burst triggers one mute or unmute
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The close icon has no field on the target; only its view is kept here so the listener can be
    // removed on unbind.
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'onViewClicked'");
    closeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveUserDelegate target = this.target;
    // A null target means the binding was already cleared, and this second call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRewardNum = null;
    target.tvReward = null;
    target.tvPeopleNum = null;
    target.tvPeople = null;
    target.tvBtn = null;
    target.ivAvatar = null;
    target.tvName = null;

    // Both listeners are detached so the views no longer call into the released target.
    tvBtnView.setOnClickListener(null);
    tvBtnView = null;
    closeIvView.setOnClickListener(null);
    closeIvView = null;
  }
}
