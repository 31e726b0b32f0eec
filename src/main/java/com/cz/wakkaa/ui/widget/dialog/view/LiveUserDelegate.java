/*
 * Shows a profile card inside a LiveUserDialog for either an audience user or a trainer, with an
 * avatar, a name, two counters and an action button. setData picks the user branch when a user is
 * given, otherwise the trainer branch. setAudienceInfo then overwrites the counters and decides
 * whether the button is shown and whether it reads mute or unmute. A button click asks the hosting
 * LiveActivity to mute or unmute the user by its id, then closes the dialog.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.UserInfo;
import com.cz.wakkaa.api.live.bean.AudienceInfo;
import com.cz.wakkaa.api.live.bean.Trainer;
import com.cz.wakkaa.base.NoTitleBarDelegate;
import com.cz.wakkaa.ui.live.LiveActivity;
import com.cz.wakkaa.ui.widget.dialog.LiveUserDialog;

import library.common.framework.image.ImageLoaderFactory;

public class LiveUserDelegate extends NoTitleBarDelegate {

    @BindView(R.id.tv_reward_num)
    TextView tvRewardNum;
    @BindView(R.id.tv_reward)
    TextView tvReward;
    @BindView(R.id.tv_people_num)
    TextView tvPeopleNum;
    @BindView(R.id.tv_people)
    TextView tvPeople;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * Set together by setData; when both are non-null, the user branch wins everywhere.
     */
    private UserInfo user;
    private Trainer trainer;
    /**
     * Stored by setAudienceInfo; its mute flag picks the button's action.
     */
    private AudienceInfo audienceInfo;

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_live_user;

    }

    @Override
    public void initWidget() {
        super.initWidget();
        initView();
    }

    private void initView() {
    }


    @OnClick({R.id.close_iv, R.id.tv_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_iv: {
                ((LiveUserDialog) getFragment()).dismiss();
                break;
            }
            // After any button click the dialog is dismissed, including the trainer case, where no
            // other action is taken.
            case R.id.tv_btn:{
                // In the user case audienceInfo must already be set, because mute 1 marks the user
                // as muted and makes the click unmute.
                if(user != null){
                    if(audienceInfo.mute == 1){
                        ((LiveActivity)getActivity()).liveUnMute(user.id + "");
                    }else{
                        ((LiveActivity)getActivity()).liveMute(user.id + "");
                    }
                }else if(trainer != null){
                }
                ((LiveUserDialog) getFragment()).dismiss();
                break;
            }
            default: {
                break;
            }
        }
    }

    public void setData(double rewardPrice, int looked, UserInfo user, Trainer trainer) {
        this.user = user;
        this.trainer = trainer;
        // rewardPrice is in hundredths; since it is a double, 1250 shows as 12.5.
        tvRewardNum.setText(rewardPrice/100 + "");
        tvPeopleNum.setText(looked + "");

        if (user != null) {
            tvReward.setText(getString(R.string.send_money));
            tvPeople.setText(getString(R.string.current_term_invite));
            tvName.setText(user.nick);
            ImageLoaderFactory.createDefault()
                    .displayCircle(getActivity(), ivAvatar, user.avatar, R.drawable.avatar_default, R.drawable.avatar_default);
            // Hidden for a user here; setAudienceInfo shows it again only for an admin.
            tvBtn.setVisibility(View.GONE);
        } else if (trainer != null) {
            tvReward.setText(getString(R.string.receive_money));
            tvPeople.setText(getString(R.string.looked_person_num));

            // The trainer's button gets its label but stays hidden.
            tvBtn.setText(getString(R.string.askTA));
            tvBtn.setVisibility(View.GONE);

            tvName.setText(trainer.name);
            ImageLoaderFactory.createDefault()
                    .displayCircle(getActivity(), ivAvatar, trainer.avatar, R.drawable.avatar_default, R.drawable.avatar_default);
        }
    }

    public void setAudienceInfo(boolean isAdmin, AudienceInfo audienceInfo) {
        this.audienceInfo = audienceInfo;
        // Dividing by 100.0 keeps the fraction whatever numeric type rewardAmount has, so 1250
        // shows as 12.5.
        tvRewardNum.setText(audienceInfo.rewardAmount/100.0 + "");
        tvPeopleNum.setText(audienceInfo.shareClickNum + "");

        // Only an admin sees the button, and its label reflects the current mute state.
        if(isAdmin){
            tvBtn.setVisibility(View.VISIBLE);
            if(audienceInfo.mute == 1){
                tvBtn.setText(getString(R.string.unmute));
            }else{
                tvBtn.setText(getString(R.string.mute));
            }
        }else{
            tvBtn.setVisibility(View.GONE);
        }
    }
}
