/*
 * Shows a row of reward amounts as strings and highlights one chosen position. The choice lives in
 * selectPosition. Setting it rebinds every row so the old highlight clears, and getSelectItem
 * reads back the chosen amount.
 */
package com.cz.wakkaa.ui.live.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cz.wakkaa.R;
import com.cz.wakkaa.utils.CommonUtil;

public class LiveRewardAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * -1 means that no amount is selected.
     */
    private int selectPosition=-1;

    public LiveRewardAdapter() {
        super(R.layout.item_live_reward);
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // A full refresh is needed because both the previously selected row and the new one must
        // be rebound.
        notifyDataSetChanged();
    }

    public String getSelectItem(){
        // nothing selected yet falls back to "0"
        if (selectPosition < 0 || selectPosition >= getData().size()) {
            return "0";
        }
        // A null entry at a valid position also yields "0".
        return getItem(selectPosition) ==null ? "0"  : getItem(selectPosition);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.price_tv, String.format(CommonUtil.getString(R.string.flower_unit),s));
        // Both branches set the state, since a recycled holder may still carry the selection of
        // another row.
        if(selectPosition == baseViewHolder.getAdapterPosition()){
            baseViewHolder.getView(R.id.price_tv).setSelected(true);
        }else {
            baseViewHolder.getView(R.id.price_tv).setSelected(false);
        }
    }
}
