/*
 * Lets the user pick a cast device and sends the host activity's URL to it as video. initWidget
 * sets up the list and spinner, then initLelinkHelper takes the app-wide LelinkHelper, attaches
 * mUIUpdateListener and starts discovery. State callbacks drive the flow: list refreshes are
 * debounced through UIHandler into updateBrowseAdapter, a tapped row connects after a short delay,
 * and a connect success calls play, which starts playback and closes the activity. onDestroy stops
 * discovery and detaches the listener.
 */
package com.cz.wakkaa.ui.home.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cz.wakkaa.AppDroid;
import com.cz.wakkaa.R;
import com.cz.wakkaa.base.CommonTitleBarDelegate;
import com.cz.wakkaa.ui.home.ScreeningActivity;
import com.cz.wakkaa.ui.home.adapter.BrowseAdapter;
import com.cz.wakkaa.utils.lePlay.AllCast;
import com.cz.wakkaa.utils.lePlay.IUIUpdateListener;
import com.cz.wakkaa.utils.lePlay.LelinkHelper;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import library.common.framework.ui.widget.ToastHelper;

public class ScreeningDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.device_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_iv)
    ImageView loadingImage;

    /**
     * Shared across the app through AppDroid. This delegate only attaches its listener to it and
     * detaches it again.
     */
    private LelinkHelper mLelinkHelper;
    /**
     * Starts empty and is replaced by the helper's list in updateBrowseAdapter, the same list
     * handed to the adapter, so a tap position indexes the rows on screen.
     */
    private List<LelinkServiceInfo> mList;
    private BrowseAdapter mAdapter;
    /**
     * Set to true when discovery starts, and to false after the first list refresh or when
     * discovery stops.
     */
    private boolean isFirstBrowse = true;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that runs
     * initLelinkHelper, so debounced updates and delayed connects run on that thread.
     */
    private UIHandler mDelayHandler;
    /**
     * Only states 1, 12 and 10 are acted on. Any other state falls to the default case and is
     * ignored apart from logging.
     */
    private IUIUpdateListener mUIUpdateListener = (state, detail) -> {
        Log.e("wu", "【IUIUpdateListener】onUpdateText : " + detail.text + "\n\n");
        Log.e("wu", "【IUIUpdateListener】IUIUpdateListener state:" + state + " text:" + detail.text);
        switch (state) {
            // device list refreshed
            case 1:
                if (isFirstBrowse) {
                    isFirstBrowse = false;
                }
                // Debounce: each refresh drops the pending update and schedules one 1 s later. A
                // burst of refreshes becomes one adapter update. It is skipped while the handler
                // is unset.
                if (mDelayHandler != null) {
                    mDelayHandler.removeMessages(1);
                    mDelayHandler.sendEmptyMessageDelayed(1, TimeUnit.SECONDS.toMillis(1));
                }
                break;
            // connect failure
            case 12:
                Log.e("wu", "【IUIUpdateListener】【STATE_CONNECT_FAILURE】");

                // Closes the progress dialog opened when the row was tapped.
                hideProgress();
                showToast("连接失败");
                break;
            // connect success
            case 10:
                hideProgress();
                showToast("连接成功");
                // play runs only after a connect success, so getConnectInfos should then hold the
                // chosen device.
                play();
                break;

            default:
                break;
        }
    };

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("选择投屏设备");
        backImage.setImageResource(R.drawable.close_black);

        Animation loadingAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.load_progress_animation);
        loadingImage.startAnimation(loadingAnimation);

        mAdapter = new BrowseAdapter();
        mList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Setting a fixed size is allowed because the list's height comes from its layout, not
        // from its item count.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            showProgress("连接中...", true);
            // Connecting waits 500 ms after the progress dialog is shown. The tapped device is
            // read from mList at the tap, so a list refresh during the delay doesn't change it.
            LelinkServiceInfo info = mList.get(position);
            mDelayHandler.postDelayed(() -> {
                        connect(info);
                    }
                    , 500);
        });
        // The helper is wired last, so the adapter, mList and click listener already exist before
        // any state callback can reach them.
        initLelinkHelper();
    }


    private void initLelinkHelper() {
        mDelayHandler = new UIHandler(this);
        mLelinkHelper = AppDroid.getContext().getLelinkHelper();
        mLelinkHelper.setUIUpdateListener(mUIUpdateListener);
        browse();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_screening;
    }

    /**
     * Holds the delegate weakly, so pending delayed messages don't keep a destroyed screen alive.
     * A message that arrives after the delegate is gone is dropped. Only what == 1, the debounced
     * list refresh, is handled.
     */
    private static class UIHandler extends Handler {
        private WeakReference<ScreeningDelegate> mReference;

        UIHandler(ScreeningDelegate delegate) {
            mReference = new WeakReference<>(delegate);
        }

        @Override
        public void handleMessage(Message msg) {
            ScreeningDelegate delegate = mReference.get();
            if (delegate == null) {
                return;
            }
            if (msg.what == 1) {
                delegate.updateBrowseAdapter();
            }
            super.handleMessage(msg);
        }
    }


    private void browse() {
        if (null != mLelinkHelper) {
            if (!isFirstBrowse) {
                isFirstBrowse = true;
            }
            mLelinkHelper.browse(0);
        } else {
            ToastHelper.showToast(getActivity(), "权限不够");
        }
    }

    private void stopBrowse() {
        if (null != mLelinkHelper) {
            isFirstBrowse = false;
            mLelinkHelper.stopBrowse();
        } else {
            ToastHelper.showToast(getActivity(), "未初始化");
        }
    }

    private void connect(LelinkServiceInfo info) {
        if (null != mLelinkHelper) {
            mLelinkHelper.connect(info);
        }
    }

    private void disConnect(LelinkServiceInfo info) {
        if (null != mLelinkHelper) {
            mLelinkHelper.disConnect(info);
        }
    }

    private void play() {
        if (mLelinkHelper == null) {
            showToast("未初始化或未选择设备");
            return;
        }

        // Playback requires at least one connected device. A null or empty list only shows a toast
        // and keeps the screen open.
        List<LelinkServiceInfo> connectInfo = mLelinkHelper.getConnectInfos();

        if (null != connectInfo && !connectInfo.isEmpty()) {
            // The host activity must be a ScreeningActivity, because the URL to cast is read from
            // it.
            String url = ((ScreeningActivity) getActivity()).getUrl();
            mLelinkHelper.playNetMedia(url, AllCast.MEDIA_TYPE_VIDEO, null);
            // The screen closes once playback has been requested.
            getActivity().finish();
        } else {
            showToast("请先连接设备");
        }
    }

    private void updateBrowseAdapter() {
        if (mLelinkHelper != null) {
            // mList is swapped for the helper's list instead of copied into, so both refer to the
            // list the adapter now shows.
            mList = mLelinkHelper.getInfos();
            mAdapter.setNewData(mList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Discovery is stopped and the app-wide helper lets go of this screen when it is destroyed.
        stopBrowse();
        mLelinkHelper.setUIUpdateListener(null);
    }

}
