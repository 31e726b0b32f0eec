/*
 * Renders a paged ranking list of either the reward or the share type for LiveRankFragment, with
 * pull-to-refresh and automatic load-more. The marker field is the paging cursor: the fragment
 * sends it with each request, and each reply replaces it. An empty marker means the next reply is
 * a first page, which resets the list and the empty-state text. A non-empty marker means the reply
 * is appended. Refresh clears the marker, and load-more keeps it.
 */
package com.cz.wakkaa.ui.live.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.cz.wakkaa.R;
import com.cz.wakkaa.api.live.bean.LiveRewardRankResp;
import com.cz.wakkaa.api.live.bean.LiveShareRankResp;
import com.cz.wakkaa.base.NoTitleBarDelegate;
import com.cz.wakkaa.ui.live.adapter.LiveRankAdapter;
import com.cz.wakkaa.ui.live.fragment.LiveRankFragment;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;

import library.common.util.APKUtils;

public class LiveRankDelegate extends NoTitleBarDelegate implements OnLoadMoreListener {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_nodata)
    TextView noDataText;
    private LiveRankAdapter adapter;

    /**
     * The paging cursor. It starts empty, is reset to empty on refresh and is replaced by each
     * reply's marker after the reply is applied.
     */
    public String marker = "";


    @Override
    public void initWidget() {
        super.initWidget();

        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LiveRankAdapter();

        // A 0.5dp divider is converted to pixels for the current screen density, and no divider is
        // drawn after the last row.
        int sizePx = APKUtils.dip2px(getActivity(), 0.5f);
        RecyclerViewDivider.with(getActivity()).size(sizePx).hideLastDivider().color(ContextCompat.getColor(getActivity(), R.color.c_e1e1e1)).build().addTo(rv);

        rv.setAdapter(adapter);

        BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
        if (loadMoreModule != null) {
            loadMoreModule.setOnLoadMoreListener(this);
            loadMoreModule.setAutoLoadMore(true);
            // Load-more does not fire while the first page is shorter than the screen. Pre-load 1
            // asks for the next page once the last row comes into view.
            loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
            loadMoreModule.isLoading();
            loadMoreModule.setPreLoadNumber(1);
        }

        // Clearing the marker before requesting makes the reply count as a first page, so the list
        // is replaced instead of appended.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            marker = "";
            ((LiveRankFragment) getFragment()).requestData();
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_live_rank;
    }

    @Override
    public void onLoadMore() {
        ((LiveRankFragment) getFragment()).requestData();
    }

    public void setLiveShareRank(int type, LiveShareRankResp resp) {

        adapter.setType(type);
        // An empty marker means this response is a first page, from the initial load or a refresh.
        // Only then does the spinner stop and the empty-state text appear or go.
        if (TextUtils.isEmpty(marker)) {
            swipeRefreshLayout.setRefreshing(false);
            if (resp.rankings != null && resp.rankings.size() > 0) {
                noDataText.setVisibility(View.GONE);
                // The list field of the share reply is rankings, and the reward reply below uses
                // list instead.
                adapter.setNewData(resp.rankings);
            } else {
                adapter.setNewData(null);
                noDataText.setText("暂无邀约数据");
                noDataText.setVisibility(View.VISIBLE);
            }
        } else {
            adapter.addData(resp.rankings);
        }

        judgeMore(adapter.getLoadMoreModule(), resp);
        // The marker is updated only after the empty check above, so that check sees the cursor
        // used for this request. For example, the first reply arrives with an empty marker and
        // replaces the list. It then stores, say, "abc", and the next load-more appends the page
        // that "abc" points to.
        this.marker = resp.marker;
    }

    /**
     * Handles reward pages the same way as setLiveShareRank, reading resp.list, and shows the
     * reward empty-state text when that list is empty.
     */
    public void setLiveRewardRank(int type, LiveRewardRankResp resp) {
        adapter.setType(type);
        if (TextUtils.isEmpty(marker)) {
            swipeRefreshLayout.setRefreshing(false);
            if (resp.list != null && resp.list.size() > 0) {
                noDataText.setVisibility(View.GONE);
                adapter.setNewData(resp.list);
            } else {
                adapter.setNewData(null);
                noDataText.setText("暂无打赏数据");
                noDataText.setVisibility(View.VISIBLE);
            }
        } else {
            adapter.addData(resp.list);
        }

        judgeMore(adapter.getLoadMoreModule(), resp);
        this.marker = resp.marker;
    }
}
