/*
 * Shows each discovered cast device as one line in the platform's single-text list row, filled
 * with the device name and styled on every bind.
 */
package com.cz.wakkaa.ui.home.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class BrowseAdapter extends BaseQuickAdapter<LelinkServiceInfo, BaseViewHolder> {

    public BrowseAdapter() {
        // The platform layout supplies the android.R.id.text1 view that convert fills.
        super(android.R.layout.simple_list_item_1);
    }

    @Override
    protected void convert(BaseViewHolder helper, LelinkServiceInfo item) {
        ((TextView) helper.getView(android.R.id.text1)).setText(item.getName());
        ((TextView) helper.getView(android.R.id.text1)).setMaxLines(1);
        ((TextView) helper.getView(android.R.id.text1)).setTextColor(Color.parseColor("#333333"));
        ((TextView) helper.getView(android.R.id.text1)).setTextSize(16);
    }
}
