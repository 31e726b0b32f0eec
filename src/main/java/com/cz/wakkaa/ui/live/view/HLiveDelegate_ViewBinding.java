/*
 * Wires the views of a layout into the fields of an HLiveDelegate by resource id, and clears those
 * fields again on unbind. The parent binding handles its own title-bar views first. This class
 * then looks up its own views, and unbind reverses that order. Each lookup is required, so a
 * missing id or a view of another type fails at bind time, not later at first use.
 */
package com.cz.wakkaa.ui.live.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.CommonTitleBarDelegate_ViewBinding;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Extends the title-bar binding, so one unbind call clears both this delegate's fields and the
 * inherited title-bar fields.
 */
public class HLiveDelegate_ViewBinding extends CommonTitleBarDelegate_ViewBinding {
  /**
   * The delegate being bound. It is set to null on unbind, which marks the binding as spent.
   */
  private HLiveDelegate target;

  @UiThread
  public HLiveDelegate_ViewBinding(HLiveDelegate target, View source) {
    // The parent constructor runs first and binds the title-bar views from the same source view.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view cannot be
    // cast to the given class. The quoted field name is used only in that error message.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.hLive_video_view, "field 'videoView'", TXCloudVideoView.class);
    target.hostAvatarImg = Utils.findRequiredViewAsType(source, R.id.hLive_host_avatar, "field 'hostAvatarImg'", ImageView.class);
    // pointView is looked up as a plain View, so any widget type under this id is accepted.
    target.pointView = Utils.findRequiredView(source, R.id.hLive_point, "field 'pointView'");
    target.statusText = Utils.findRequiredViewAsType(source, R.id.hLive_status, "field 'statusText'", TextView.class);
    target.numberText = Utils.findRequiredViewAsType(source, R.id.hLive_number, "field 'numberText'", TextView.class);
    // The ids share the hLive_ prefix, so this binding only works with the layout that defines
    // them.
    target.tRecyclerView = Utils.findRequiredViewAsType(source, R.id.hLive_teacher_rv, "field 'tRecyclerView'", RecyclerView.class);
    // careText is bound to id hLive_care. When renaming, keep the field and the id paired.
    target.careText = Utils.findRequiredViewAsType(source, R.id.hLive_care, "field 'careText'", TextView.class);
    target.rewardText = Utils.findRequiredViewAsType(source, R.id.hLive_reward, "field 'rewardText'", TextView.class);
    target.discussText = Utils.findRequiredViewAsType(source, R.id.hLive_discuss, "field 'discussText'", TextView.class);
    target.moreText = Utils.findRequiredViewAsType(source, R.id.hLive_more, "field 'moreText'", TextView.class);
    target.addImage = Utils.findRequiredViewAsType(source, R.id.hLive_add, "field 'addImage'", ImageView.class);
    target.barrageRv = Utils.findRequiredViewAsType(source, R.id.hLive_barrage_rv, "field 'barrageRv'", RecyclerView.class);
    target.switchImage = Utils.findRequiredViewAsType(source, R.id.hLive_barrage_switch, "field 'switchImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    HLiveDelegate target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding forgets the delegate first, and then each view field is nulled below.
    this.target = null;

    target.videoView = null;
    target.hostAvatarImg = null;
    target.pointView = null;
    target.statusText = null;
    target.numberText = null;
    target.tRecyclerView = null;
    target.careText = null;
    target.rewardText = null;
    target.discussText = null;
    target.moreText = null;
    target.addImage = null;
    target.barrageRv = null;
    target.switchImage = null;

    // The parent's title-bar fields are cleared only after this class's own fields.
    super.unbind();
  }
}
