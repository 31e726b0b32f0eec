/*
 * Shows the reward or share ranking of one live broadcast, fetched page by page. newInstance
 * stores the live id and list type in the arguments, and onCreate reads them back and fires the
 * first request. requestData picks the endpoint by type and sends the delegate's marker as the
 * paging cursor, with a page size of "20". Replies come back through onSuccess or onFailure, keyed
 * by request id, and are handed to LiveRankDelegate. The delegate also calls requestData on
 * pull-to-refresh and on load-more, so it owns the marker that this class reads.
 */
package com.cz.wakkaa.ui.live.fragment;

import android.os.Bundle;
import android.view.View;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.live.bean.LiveRewardRankResp;
import com.cz.wakkaa.api.live.bean.LiveShareRankResp;
import com.cz.wakkaa.base.BaseFragment;
import com.cz.wakkaa.logic.LiveLogic;
import com.cz.wakkaa.ui.live.view.LiveRankDelegate;

public class LiveRankFragment extends BaseFragment<LiveRankDelegate> {

    LiveLogic liveLogic;

    int type;//1：打赏榜，其他：分享榜

    String liveId;

    /**
     * Arguments, not constructor fields, carry liveId and type, so onCreate can read them back
     * with getArguments.
     */
    public static LiveRankFragment newInstance(String liveId, int type) {

        LiveRankFragment fragment = new LiveRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveId", liveId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Class<LiveRankDelegate> getDelegateClass() {
        return LiveRankDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // When no type was stored this falls back to 1, so the reward list is shown.
        type = getArguments().getInt("type", 1);
        liveId = getArguments().getString("liveId");
        liveLogic = findLogic(new LiveLogic(this));

        // The first request runs here, while the delegate's marker is still empty, so its reply is
        // treated as the first page.
        requestData();
    }

    public void requestData() {

        // Only 1 selects the reward list; any other value, such as 0 or 2, requests the share
        // list.
        if (type == 1) {
            liveLogic.liveRewardRank(liveId, viewDelegate.marker, "20");
        } else {
            liveLogic.liveShareRank(liveId, viewDelegate.marker, "20");
        }
    }

    @Override
    protected void onSuccess(int id, Object result, String desc) {
        super.onSuccess(id, result, desc);

        // The request id tells the two replies apart, and the result is cast to the matching
        // response type.
        if (id == R.id.live_reward_rank) {
            LiveRewardRankResp resp = (LiveRewardRankResp) result;
            viewDelegate.setLiveRewardRank(type, resp);
        } else if (id == R.id.live_share_rank) {
            viewDelegate.hideLoadView();
            LiveShareRankResp resp = (LiveShareRankResp) result;
            viewDelegate.setLiveShareRank(type, resp);
        }
    }

    @Override
    protected void onFailure(int id, Object result, String code, String desc) {
        super.onFailure(id, result, code, desc);

        // Either ranking request failing hides the progress, shows the server's message and offers
        // a retry. The marker is left as it was, so the retry asks for the same page again.
        if (id == R.id.live_reward_rank || id == R.id.live_share_rank) {
            viewDelegate.hideProgress();
            viewDelegate.showToast(desc);
            viewDelegate.showLoadError(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestData();
                }
            });
        }
    }
}
