/*
 * Builds the country-picker screen. initWidget sets up the list, a divider and a selection
 * callback that returns the picked CountryInfo to the calling activity and closes it.
 * setCountryInfos needs initWidget to have created the adapter first. It sorts the countries by
 * index, adds a header entry before each new index group, hands the result to the adapter and then
 * connects the side bar to the list.
 */
package com.cz.wakkaa.ui.auth.view;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.CountryData;
import com.cz.wakkaa.api.auth.bean.CountryInfo;
import com.cz.wakkaa.base.CommonTitleBarDelegate;
import com.cz.wakkaa.ui.auth.adapter.CountryOrAreaAdapter;
import com.cz.wakkaa.ui.widget.ZSideBar;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import library.common.util.APKUtils;

public class CountrySelectDelegate extends CommonTitleBarDelegate {
    @BindView(R.id.rv)
    RecyclerView rv;
    CountryOrAreaAdapter adapter;
    @BindView(R.id.zSideBar)
    ZSideBar zSideBar;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_country;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.country_and_area);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CountryOrAreaAdapter(getActivity());
        adapter.setOnSelectCountryListener(new CountryOrAreaAdapter.OnSelectCountryListener() {
            @Override
            public void onSelectCountry(CountryInfo info) {
                Intent i = new Intent();
                // The caller reads the picked country back from the result Intent under the
                // "countryInfo" key. putExtra needs CountryInfo to be Serializable or Parcelable.
                i.putExtra("countryInfo", info);
                getActivity().setResult(Activity.RESULT_OK, i);
                getActivity().finish();
            }
        });
        // Converts 0.5 dp to pixels for a hairline divider.
        int size = APKUtils.dip2px(getActivity(), 0.5f);
        RecyclerViewDivider
                .with(getActivity())
                .size(size)
                .color(ContextCompat.getColor(getActivity(), R.color.c_e1e1e1))
                .build()
                .addTo(rv);
        rv.setAdapter(adapter);
    }

    public void setCountryInfos(List<CountryInfo> list) {
        // Sorts the caller's list in place. Collections.sort is stable, so countries that share an
        // index keep their input order.
        Collections.sort(list, new PinyinComparator());
        List<CountryData> datas = new ArrayList<>();

        // Because this starts empty, the first country always opens a new group unless its index
        // is itself empty. For indices A, A, B the output is: header A, A, A, header B, B.
        String groupName = "";
        for (int i = 0; i < list.size(); i++) {
            CountryInfo countryInfo = list.get(i);
            if (countryInfo.index.equals(groupName)) {
                datas.add(new CountryData(countryInfo.index, countryInfo));
            } else {
                datas.add(new CountryData(countryInfo.index));
                datas.add(new CountryData(countryInfo.index, countryInfo));
                groupName = countryInfo.index;
            }
        }
        adapter.setData(datas);
        // Called after setData, so the side bar is set up against the filled list.
        zSideBar.setupWithRecycler(rv);
    }

    public class PinyinComparator implements Comparator<CountryInfo> {

        @Override
        public int compare(CountryInfo countryInfo, CountryInfo t1) {

            // A plain String comparison, so the order follows character codes and is
            // case-sensitive.
            return countryInfo.index.compareTo(t1.index);
        }
    }
}
