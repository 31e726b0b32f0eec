/*
 * Shows the device's videos in a four-column grid for the video-picking dialog and hands the
 * tapped video to the owning SelectVideoDialog. initWidget sets up the swipe-refresh spinner and
 * the grid, then starts initVideosThread. That thread reads the videos through VideoProvider off
 * the main thread and posts the list to mHandler, which runs on the main looper. A pull to refresh
 * starts another thread the same way. mHandler builds a new VideoSelectAdapter for each result and
 * checks each tap against maxDuration before it calls onSelectVideo and dismisses the dialog.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cz.wakkaa.R;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.base.NoTitleBarDelegate;
import com.cz.wakkaa.ui.widget.dialog.SelectVideoDialog;
import com.cz.wakkaa.utils.VedioUtil.adapter.VideoSelectAdapter;
import com.cz.wakkaa.utils.VedioUtil.bean.VideoItemBean;
import com.cz.wakkaa.utils.VedioUtil.provider.VideoProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectVideoDelegate extends NoTitleBarDelegate
        implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.select_video)
    TextView select_video;
    @BindView(R.id.actionbar)
    RelativeLayout actionbar;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Upper bound for the duration reported by VideoItemBean, 180000 by default. Each tap reads
     * the current value, so a later setMaxDuration call also applies to a list that is already
     * shown.
     */
    private int maxDuration = 180000;

    /**
     * Bound to the main looper, so the messages sent from initVideosThread are handled on the UI
     * thread, where the views may be touched. A message with what 0 carries a non-empty
     * List<VideoItemBean> in obj; what 1 means that no videos were found.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    stopRefreshing(swipeRefreshLayout);
                    // A new adapter replaces the old one on every load, so each refresh resets
                    // both the grid and its item click listener.
                    VideoSelectAdapter mAdapter = new VideoSelectAdapter(R.layout.item_select_video, (List<VideoItemBean>) msg.obj);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                            VideoItemBean videoItemBean = (VideoItemBean) adapter.getItem(position);
                            // A duration of zero or less is rejected with a damaged-resource
                            // toast. With the default limit, a duration of 180000 is accepted and
                            // 180001 gets the too-long toast.
                            if (videoItemBean.getDuration() <= 0) {
                                showToast("资源损坏,请重新选择");
                                return;
                            }
                            if (videoItemBean.getDuration() > maxDuration){
                                showToast("超过最大选择视频时长，请重新选择");
                                return;
                            }
                            ((SelectVideoDialog) getFragment()).onSelectVideo(videoItemBean);
                            ((BaseDialog) getFragment()).dismiss();
                        }
                    });
                    break;
                // An empty result only stops the spinner; the adapter from any earlier load stays
                // in place.
                case 1:
                    stopRefreshing(swipeRefreshLayout);
                    break;
            }
        }
    };

    @Override
    public void initWidget() {
        super.initWidget();
        // initEvent runs first so that the layout manager and the spinner are set before the
        // loading thread is started.
        initEvent();
        initData();
    }

    private void initData() {
        new initVideosThread().start();
    }

    private void initEvent() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.picture_color_grey,
                R.color.picture_color_grey,
                R.color.picture_color_grey,
                R.color.picture_color_grey);
        startRefreshing(swipeRefreshLayout);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    }


    /**
     * 启动刷新动画
     */
    protected void startRefreshing(final SwipeRefreshLayout swipeRefreshLayout) {
        // Posted rather than called directly, so setRefreshing runs later on the UI thread's
        // queue.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
        });
    }

    /**
     * 停止刷新动画
     */
    protected void stopRefreshing(final SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.post(() -> {
            // Clears the spinner only while it is spinning, so calling this on an idle layout does
            // nothing.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_back) {
            ((SelectVideoDialog) getFragment()).onCancelSelect();
            ((BaseDialog) getFragment()).dismiss();
        }
    }

    @Override
    public void onRefresh() {
        // Every pull starts a separate thread. Overlapping pulls can each post a result, and
        // whichever result arrives last sets the adapter.
        new initVideosThread().start();
    }

    /**
     * Runs on its own thread; its only way back to the UI is the Message it sends to mHandler.
     */
    class initVideosThread extends Thread {
        @Override
        public void run() {
            super.run();
            List<VideoItemBean> videos = new VideoProvider(getActivity()).getList();

            Map<String, List<VideoItemBean>> map = new HashMap<>();
            map.put(" 所有视频", videos);

            // Groups the videos by album into map, and videos with an empty album go under
            // "Camera". The " 所有视频" entry is the videos list itself, while each album gets a new
            // list.
            for (VideoItemBean video : videos) {
                String key = video.getAlbum();
                if (TextUtils.isEmpty(key)) {
                    key = "Camera";
                }
                if (map.containsKey(key)) {
                    List<VideoItemBean> videoList = map.get(key);
                    videoList.add(video);
                } else {
                    List<VideoItemBean> videoList = new ArrayList<>();
                    videoList.add(video);
                    map.put(key, videoList);
                }
            }
            // Sends what 1 when the list is empty, so the handler only stops the spinner.
            // Otherwise it sends what 0 with the list in obj.
            if (videos.size() == 0) {
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            } else {

                Message msg = new Message();
                msg.what = 0;
                msg.obj = videos;
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_select_video;
    }
}
