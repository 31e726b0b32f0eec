/*
 * Shows a flat list of country entries in a RecyclerView, where header rows and country rows are
 * two view types, and reports a tapped country to a listener. setData swaps in a prepared list.
 * getItemViewType reads each entry's mIsTitle flag to pick one of two layouts, and
 * onBindViewHolder fills the matching views through CountryOrAreaHolder. Only country rows get a
 * click handler, and it passes that row's CountryInfo to whichever listener is set when the click
 * happens.
 */
package com.cz.wakkaa.ui.auth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.CountryData;
import com.cz.wakkaa.api.auth.bean.CountryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家分区
 */

public class CountryOrAreaAdapter extends RecyclerView.Adapter<CountryOrAreaHolder> {
    private LayoutInflater mInflater;
    /**
     * Starts as an empty list so getItemCount works before setData is called; setData replaces
     * this reference rather than adding to it.
     */
    private List<CountryData> mData = new ArrayList<>();
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;
    private OnSelectCountryListener mListener;

    public CountryOrAreaAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setOnSelectCountryListener(OnSelectCountryListener listener) {
        mListener = listener;
    }

    public void setData(List<CountryData> list) {
        mData = list;
        // Redraws every row; there is no per-item diffing.
        notifyDataSetChanged();
    }

    public CountryData getItem(int position) {
        // Returns null for any position at or past the end instead of throwing.
        return (position < mData.size()) ? mData.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.get(position).mIsTitle) {
            return TYPE_TITLE;
        }
        return TYPE_CONTENT;
    }

    @NonNull
    @Override
    public CountryOrAreaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only if viewType is neither constant, but getItemViewType returns only these
        // two values.
        View itemView = null;
        switch (viewType) {
            case TYPE_TITLE:
                itemView = mInflater.inflate(R.layout.auth_item_text, parent, false);
                break;
            case TYPE_CONTENT:
                itemView = mInflater.inflate(R.layout.auth_item_country_or_area, parent, false);
                break;
        }
        return new CountryOrAreaHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CountryOrAreaHolder holder, int position) {
        int type = getItemViewType(position);
        CountryData data = mData.get(position);
        switch (type) {
            case TYPE_TITLE:
                holder.getView(R.id.tv_title, TextView.class).setText(data.mTitle);
                break;
            case TYPE_CONTENT:
                holder.getView(R.id.tv_name, TextView.class).setText(data.mCountryInfo.name);
                holder.getView(R.id.tv_number, TextView.class).setText(data.mCountryInfo.code);
                // Each bind creates a new listener that captures this row's CountryInfo, so a
                // recycled holder never reports the country it showed before.
                holder.itemView.setOnClickListener(new ClickListener(data.mCountryInfo));
                break;
            default:
                break;
        }
    }

    public interface OnSelectCountryListener {
        void onSelectCountry(CountryInfo info);
    }

    /**
     * Reads mListener at click time rather than at bind time, so a listener set after the rows
     * were bound is still called.
     */
    private class ClickListener implements View.OnClickListener {
        private CountryInfo countryInfo;

        public ClickListener(CountryInfo countryInfo) {
            this.countryInfo = countryInfo;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onSelectCountry(countryInfo);
            }
        }
    }
}
