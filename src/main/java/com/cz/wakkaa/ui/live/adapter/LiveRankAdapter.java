/*
 * Binds a ranking list whose rows show a rank, a circular avatar, the user's nick and a score. The
 * first three positions show a medal image in place of the "No.n" text. The type field picks which
 * score is shown and the labels around it, and it is read each time a row is bound.
 */
package com.cz.wakkaa.ui.live.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cz.wakkaa.R;
import com.cz.wakkaa.api.live.bean.LiveRank;

import library.common.framework.image.ImageLoaderFactory;

public class LiveRankAdapter extends BaseQuickAdapter<LiveRank, BaseViewHolder> implements LoadMoreModule {
    /**
     * 1 shows reward totals; any other value shows invitation counts.
     */
    int type = 1;

    public LiveRankAdapter() {
        super(R.layout.item_live_rank_list);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRank item) {
        if (helper.getAdapterPosition() < 3) {
            // Positions 0, 1 and 2 map to the gold, silver and copper medal images.
            helper.setImageResource(R.id.iv_rank, helper.getAdapterPosition() == 0 ? R.drawable.gold_medal : helper.getAdapterPosition() == 1 ? R.drawable.silver_medal : helper.getAdapterPosition() == 2 ? R.drawable.copper_medal : 0);
            helper.setGone(R.id.tv_rank, true);
            helper.setGone(R.id.iv_rank, false);
        } else {
            helper.setGone(R.id.tv_rank, false);
            helper.setGone(R.id.iv_rank, true);
        }
        // Set on every row, so positions from 3 onward read "No.4", "No.5" and so on; the top
        // three rows keep this text but hidden.
        helper.setText(R.id.tv_rank, "No."+(helper.getAdapterPosition() + 1));
        ImageLoaderFactory.createDefault().displayCircle(getContext(), (ImageView) helper.getView(R.id.iv_avatar), item.user.avatar, R.drawable.avatar_default, R.drawable.avatar_default);
        helper.setText(R.id.tv_name, item.user.nick);
        if (type == 1) {
            helper.setText(R.id.tv_share_previous, "共打赏");
            // amount is divided by 100 and shown in yuan ("元") after the label "共打赏" (total
            // rewarded), so 1250 shows "12.5" and 1000 shows "10.0".
            helper.setText(R.id.tv_share, String.valueOf(item.amount/100d));
            helper.setText(R.id.tv_share_unit,  "元");
        }else {
            // Invitation mode shows the num count between the labels "共邀约" (total invited) and "人"
            // (people).
            helper.setText(R.id.tv_share_previous, "共邀约");
            helper.setText(R.id.tv_share, String.valueOf(item.num));
            helper.setText(R.id.tv_share_unit,  "人");
        }
    }
}
