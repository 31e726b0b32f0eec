/*
 * Wires every view that a LiveDelegate needs from its layout into its fields by resource id, and
 * clears them all again on unbind. Unlike the other delegate bindings here, it has no parent
 * binding, so the constructor and unbind cover the whole set themselves. Each lookup is required
 * and typed: a missing id or a mismatched widget class fails in the constructor. The field list in
 * unbind mirrors the constructor one to one, so adding a view means touching both places.
 */
package com.cz.wakkaa.ui.live.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Implements Unbinder directly, with no superclass binding, so nothing besides these fields is
 * bound or cleared.
 */
public class LiveDelegate_ViewBinding implements Unbinder {
    /**
     * Holds the delegate until unbind. Being null afterwards is what makes a repeated unbind
     * detectable.
     */
    private LiveDelegate target;

    @UiThread
    public LiveDelegate_ViewBinding(LiveDelegate target, View source) {
        this.target = target;

        // The cast targets are the exact widget classes of the layout. If a view's type in the XML
        // changes, the class here must change too, or binding throws.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", TXCloudVideoView.class);
        target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.ivTalk = Utils.findRequiredViewAsType(source, R.id.iv_talk, "field 'ivTalk'", ImageView.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
        target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", ImageView.class);
        // The field and id names differ here: ivMsgShow is bound to iv_tan, so a search by the
        // field name will not find the id.
        target.ivMsgShow = Utils.findRequiredViewAsType(source, R.id.iv_tan, "field 'ivMsgShow'", ImageView.class);
        target.productNumTv = Utils.findRequiredViewAsType(source, R.id.product_num_tv, "field 'productNumTv'", TextView.class);
        target.ivReward = Utils.findRequiredViewAsType(source, R.id.iv_reward, "field 'ivReward'", ImageView.class);
        target.rewardRankRv = Utils.findRequiredViewAsType(source, R.id.reward_rank_rv, "field 'rewardRankRv'", RecyclerView.class);
        target.chatMsgRv = Utils.findRequiredViewAsType(source, R.id.chat_msg_rv, "field 'chatMsgRv'", RecyclerView.class);
        target.rewardRv = Utils.findRequiredViewAsType(source, R.id.reward_rv, "field 'rewardRv'", RecyclerView.class);
        target.rlPause = Utils.findRequiredViewAsType(source, R.id.rl_pause, "field 'rlPause'", RelativeLayout.class);
        target.llBottomMenu = Utils.findRequiredViewAsType(source, R.id.ll_bottom_menu, "field 'llBottomMenu'", LinearLayout.class);
        target.noticeTv = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'noticeTv'", TextView.class);
        // Although its name starts with ll, llNotice is cast to RelativeLayout, so the ll_notice
        // view must remain a RelativeLayout.
        target.llNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'llNotice'", RelativeLayout.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        target.ivPause = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'ivPause'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.rlTrainer = Utils.findRequiredViewAsType(source, R.id.rl_trainer, "field 'rlTrainer'", RelativeLayout.class);
        target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
        target.ivAvatarEnd = Utils.findRequiredViewAsType(source, R.id.iv_avatar_end, "field 'ivAvatarEnd'", ImageView.class);
        target.tvNameEnd = Utils.findRequiredViewAsType(source, R.id.tv_name_end, "field 'tvNameEnd'", TextView.class);
        target.tvAmountEnd = Utils.findRequiredViewAsType(source, R.id.tv_amount_end, "field 'tvAmountEnd'", TextView.class);
        target.tvNumEnd = Utils.findRequiredViewAsType(source, R.id.tv_num_end, "field 'tvNumEnd'", TextView.class);
        // layoutEndView is taken as a plain View without a type check, so any container under
        // layout_end_view is accepted.
        target.layoutEndView = Utils.findRequiredView(source, R.id.layout_end_view, "field 'layoutEndView'");
        target.loadingPbar = Utils.findRequiredViewAsType(source, R.id.loading_pbar, "field 'loadingPbar'", ProgressBar.class);
        target.fullScreenIv = Utils.findRequiredViewAsType(source, R.id.full_screen_iv, "field 'fullScreenIv'", ImageView.class);
        // closeChangeIv is bound to iv_close, another pair whose field and id names differ.
        target.closeChangeIv = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'closeChangeIv'", ImageView.class);
        target.activeTimeFl = Utils.findRequiredViewAsType(source, R.id.active_time_fl, "field 'activeTimeFl'", FrameLayout.class);
        target.activeContentTv = Utils.findRequiredViewAsType(source, R.id.active_content_tv, "field 'activeContentTv'", TextView.class);
        target.trInviteTv = Utils.findRequiredViewAsType(source, R.id.tr_invite_tv, "field 'trInviteTv'", TextView.class);
        target.linkPopLl = Utils.findRequiredViewAsType(source, R.id.link_pop_ll, "field 'linkPopLl'", LinearLayout.class);
        target.trAvatarLinkIv = Utils.findRequiredViewAsType(source, R.id.tr_avatar_link_iv, "field 'trAvatarLinkIv'", ImageView.class);
        // The field is spelled refuseLinKBtn, with a capital K, and renames must keep this exact
        // spelling on the delegate side.
        target.refuseLinKBtn = Utils.findRequiredViewAsType(source, R.id.refuse_link_btn, "field 'refuseLinKBtn'", Button.class);
        target.acceptLinkBtn = Utils.findRequiredViewAsType(source, R.id.accept_link_btn, "field 'acceptLinkBtn'", Button.class);
        // countLiveTimeTv maps to count_live_time and newMsgText maps to new_msg_tv, and again the
        // names do not match.
        target.countLiveTimeTv = Utils.findRequiredViewAsType(source, R.id.count_live_time, "field 'countLiveTimeTv'", TextView.class);
        target.newMsgText = Utils.findRequiredViewAsType(source, R.id.new_msg_tv, "field 'newMsgText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveDelegate target = this.target;
        // Unbinding twice throws IllegalStateException, because target was nulled by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its reference first, then nulls each view field set in the
        // constructor, so the delegate no longer holds the views.
        this.target = null;

        target.videoView = null;
        target.llTop = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvNum = null;
        target.ivTalk = null;
        target.ivShare = null;
        target.ivGoods = null;
        target.ivMsgShow = null;
        target.productNumTv = null;
        target.ivReward = null;
        target.rewardRankRv = null;
        target.chatMsgRv = null;
        target.rewardRv = null;
        target.rlPause = null;
        target.llBottomMenu = null;
        target.noticeTv = null;
        target.llNotice = null;
        target.rlContent = null;
        target.ivPause = null;
        target.ivBack = null;
        target.rlTrainer = null;
        target.tvRank = null;
        target.ivAvatarEnd = null;
        target.tvNameEnd = null;
        target.tvAmountEnd = null;
        target.tvNumEnd = null;
        target.layoutEndView = null;
        target.loadingPbar = null;
        target.fullScreenIv = null;
        target.closeChangeIv = null;
        target.activeTimeFl = null;
        target.activeContentTv = null;
        target.trInviteTv = null;
        target.linkPopLl = null;
        target.trAvatarLinkIv = null;
        target.refuseLinKBtn = null;
        target.acceptLinkBtn = null;
        target.countLiveTimeTv = null;
        target.newMsgText = null;
    }
}
