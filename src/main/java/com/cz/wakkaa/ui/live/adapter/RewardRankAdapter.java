/*
 * Binds a compact reward ranking row with a circular avatar and marks the first three positions
 * with rank icons. getPicRes maps a position to the same icons for callers outside of binding.
 */
package com.cz.wakkaa.ui.live.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cz.wakkaa.R;
import com.cz.wakkaa.api.live.bean.LiveRank;

import library.common.framework.image.ImageLoaderFactory;

public class RewardRankAdapter extends BaseQuickAdapter<LiveRank, BaseViewHolder> {

    public RewardRankAdapter() {
        super(R.layout.item_reward_rank);

    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRank item) {
        // Positions 0, 1 and 2 get the rank_one, rank_two and rank_three icons as tv_rank's
        // background.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundResource(R.id.tv_rank,R.drawable.rank_one_icon);
        }else if(helper.getAdapterPosition() == 1){
            helper.setBackgroundResource(R.id.tv_rank,R.drawable.rank_two_icon);
        }else if(helper.getAdapterPosition() == 2){
            helper.setBackgroundResource(R.id.tv_rank, R.drawable.rank_three_icon);
        }
        // From position 3 on, the badge is made invisible rather than cleared, so an icon left on
        // a recycled row is not seen.
        helper.setVisible(R.id.tv_rank, helper.getAdapterPosition() < 3);
        ImageLoaderFactory.createDefault().displayCircle(getContext(), (ImageView) helper.getView(R.id.iv_avatar), item.user.avatar, R.drawable.avatar_default, R.drawable.avatar_default);
    }

    /**
     * Returns 0, meaning no drawable, for any position other than 0, 1 or 2.
     */
    public int getPicRes(int position){
        if (position == 0) {
            return R.drawable.rank_one_icon;
        }else if(position == 1){
            return R.drawable.rank_two_icon;
        }else if(position == 2){
            return R.drawable.rank_three_icon;
        }
        return 0;
    }
}
