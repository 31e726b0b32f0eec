/*
 * Runs a viewer's live-room screen. It plays the room's stream in a TXLivePlayer, keeps a chat
 * WebSocket alive, and draws chat, reward, mute, sell and pause events. setLiveVisit is the entry
 * point: it stores the visit data, sizes the video, starts playback and, when chat is enabled,
 * opens the socket. The socket's onOpen sends the join packet and starts the five-second ping
 * loop. Each socket message goes through setSocketRsp, which posts UI work to the main-thread
 * handler and routes link invitations through msgHandler into a TRTCLiveView call, guarded by a
 * twenty-second timer. closeFlow and onDestroy cancel the handler tasks, close the socket and stop
 * the player.
 */
package com.cz.wakkaa.ui.live.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.Session;
import com.cz.wakkaa.api.auth.bean.ShareInfo;
import com.cz.wakkaa.api.auth.bean.UserInfo;
import com.cz.wakkaa.api.live.bean.ImSendMsg;
import com.cz.wakkaa.api.live.bean.LiveChatMsg;
import com.cz.wakkaa.api.live.bean.LiveDetail;
import com.cz.wakkaa.api.live.bean.LiveRank;
import com.cz.wakkaa.api.live.bean.LiveVisitResp;
import com.cz.wakkaa.api.live.bean.PayLoad;
import com.cz.wakkaa.api.live.bean.Product;
import com.cz.wakkaa.api.live.bean.RewardRankResp;
import com.cz.wakkaa.api.live.bean.Trainer;
import com.cz.wakkaa.api.live.bean.VLiveMsg;
import com.cz.wakkaa.base.NoTitleBarDelegate;
import com.cz.wakkaa.logic.AccountManager;
import com.cz.wakkaa.ui.live.LiveActivity;
import com.cz.wakkaa.ui.live.adapter.ChatMsgAdapter;
import com.cz.wakkaa.ui.live.adapter.GiftAdapter;
import com.cz.wakkaa.ui.live.adapter.RewardRankAdapter;
import com.cz.wakkaa.ui.widget.dialog.CommonDialog;
import com.cz.wakkaa.ui.widget.dialog.LiveProductDialog;
import com.cz.wakkaa.ui.widget.dialog.LiveRankDialog;
import com.cz.wakkaa.ui.widget.dialog.LiveRewardDialog;
import com.cz.wakkaa.ui.widget.dialog.LiveUserDialog;
import com.cz.wakkaa.ui.widget.dialog.PlaybackDialog;
import com.cz.wakkaa.ui.widget.dialog.ShareDialog;
import com.cz.wakkaa.ui.widget.dialog.TextMsgInputDialog;
import com.cz.wakkaa.ui.widget.dialog.view.TRTCLiveView;
import com.cz.wakkaa.utils.CommonUtil;
import com.cz.wakkaa.utils.DateUtil;
import com.cz.wakkaa.utils.WebssUtils;
import com.google.gson.Gson;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import library.common.framework.image.ImageLoaderFactory;
import library.common.util.APKUtils;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 直播页
 */
public class LiveDelegate extends NoTitleBarDelegate {
    /**
     * ButterKnife fills these fields from the view ids in each annotation, so they stay null until
     * the delegate's view has been bound.
     */
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.full_screen_iv)
    ImageView fullScreenIv;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_num)
    TextView tvNum;
    /**
     * Bound to iv_tan; its icon flips between the on and off images whenever the chat list is
     * shown or hidden.
     */
    @BindView(R.id.iv_tan)
    ImageView ivMsgShow;
    @BindView(R.id.loading_pbar)
    ProgressBar loadingPbar;
    @BindView(R.id.video_view)
    TXCloudVideoView videoView;
    /**
     * Bound to iv_close; setConfiguration swaps its background between the small-screen and close
     * icons for landscape rooms.
     */
    @BindView(R.id.iv_close)
    ImageView closeChangeIv;
    @BindView(R.id.chat_msg_rv)
    RecyclerView chatMsgRv;
    @BindView(R.id.reward_rv)
    RecyclerView rewardRv;
    @BindView(R.id.ll_bottom_menu)
    LinearLayout llBottomMenu;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.ll_notice)
    RelativeLayout llNotice;
    @BindView(R.id.tv_notice)
    TextView noticeTv;
    @BindView(R.id.iv_goods)
    ImageView ivGoods;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_talk)
    ImageView ivTalk;
    @BindView(R.id.iv_pause)
    ImageView ivPause;
    @BindView(R.id.iv_reward)
    ImageView ivReward;
    @BindView(R.id.active_time_fl)
    FrameLayout activeTimeFl;
    @BindView(R.id.active_content_tv)
    TextView activeContentTv;
    @BindView(R.id.rl_pause)
    RelativeLayout rlPause;
    @BindView(R.id.tv_amount_end)
    TextView tvAmountEnd;
    @BindView(R.id.tv_num_end)
    TextView tvNumEnd;
    @BindView(R.id.iv_avatar_end)
    ImageView ivAvatarEnd;
    @BindView(R.id.tv_name_end)
    TextView tvNameEnd;
    @BindView(R.id.layout_end_view)
    View layoutEndView;
    @BindView(R.id.rl_trainer)
    RelativeLayout rlTrainer;
    @BindView(R.id.link_pop_ll)
    LinearLayout linkPopLl;
    @BindView(R.id.tr_avatar_link_iv)
    ImageView trAvatarLinkIv;
    @BindView(R.id.tr_invite_tv)
    TextView trInviteTv;
    /**
     * Both link buttons get fresh click listeners each time an invitation arrives, so they always
     * act on the latest payload.
     */
    @BindView(R.id.refuse_link_btn)
    Button refuseLinKBtn;
    @BindView(R.id.accept_link_btn)
    Button acceptLinkBtn;
    /**
     * Shows the seconds counted by countTimeRun while a link call is active; countTimeStop hides
     * it.
     */
    @BindView(R.id.count_live_time)
    TextView countLiveTimeTv;
    @BindView(R.id.reward_rank_rv)
    RecyclerView rewardRankRv;
    /**
     * Shows the unread-message count while the user has scrolled away from the newest chat line.
     */
    @BindView(R.id.new_msg_tv)
    TextView newMsgText;
    @BindView(R.id.product_num_tv)
    TextView productNumTv;
    /**
     * A new player is created by every startPlayFlow, and pause sets this field back to null.
     */
    private TXLivePlayer mLivePlayer;
    /**
     * Holds every chat line on screen; updateMsgView hands this same list to the chat adapter, and
     * the scroll logic compares its size with msgSize.
     */
    private List<LiveChatMsg> msgList = new ArrayList<>();
    /**
     * Queue of reward messages that giftRun shows up to two at a time.
     */
    private List<LiveChatMsg> giftList = new ArrayList<>();
    private ChatMsgAdapter chatMsgAdapter;
    private GiftAdapter giftAdapter;
    private RewardRankAdapter rewardRankAdapter;
    /**
     * The session user id as a string, compared with payload.id so that mute and unmute events
     * only change isMute for this user.
     */
    private String userId;
    /**
     * Socket addresses from the visit data; startWss reads only index 1, so the list needs at
     * least two entries.
     */
    private List<String> webSockets;
    private WebSocketClient webSocketClient = null;
    /**
     * Buyer count and reward total, refreshed by setLiveVisit and setRewardRank; showEndView
     * divides rewardAmount by 100 before showing it.
     */
    private int buyNum = 0;
    private int rewardAmount = 0;
    private LiveVisitResp liveVisitResp;
    /**
     * Join packet built in setLiveVisit and sent from onOpen each time a connection opens, so
     * reconnects rejoin the same room.
     */
    private String joinPackStr;
    private boolean isAdmin = false;
    /**
     * While true, tapping the talk icon shows a toast instead of the input dialog; socket mute
     * events and setIsMute change it.
     */
    private boolean isMute = false;
    /**
     * msgList size recorded when the user scrolled away from the bottom. newMsgSize is the current
     * size minus this value, so 40 at scroll-away and 45 now shows "5条新消息".
     */
    private int msgSize = 0;
    private int newMsgSize = 0;
    /**
     * Ensures msgSize is captured only once per stretch away from the bottom; reaching the bottom
     * again resets it to true.
     */
    private boolean isFirstScroll = true;
    /**
     * When true, updateMsgView auto-scrolls to new lines; when false, new lines raise the unread
     * counter instead.
     */
    private boolean isBottomMsgRv = true;

    /**
     * Posted ten seconds after the chat list settles away from the bottom, and cancelled as soon
     * as another scroll starts, so an idle reader is brought back to the newest line.
     */
    private Runnable msgTask = new Runnable() {
        @Override
        public void run() {
            chatMsgRv.smoothScrollToPosition(msgList.size() - 1);
        }
    };

    /**
     * Ping loop, restarted by each onOpen, that reposts itself every five seconds. With a pong at
     * 0 s, the ticks at 5, 10 and 15 s send pings; at 20 s the gap exceeds 15 s and a reconnect is
     * scheduled. Each tick also asks the activity to refresh the mute state and products.
     */
    private Runnable pingRun = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - lastPongTimeMillis > 15 * 1000) {
                // An open but silent socket is closed first, since startWss keeps an open one.
                if (webSocketClient != null) {
                    webSocketClient.close();
                }
                reConnectWs();
            } else {
                sendImMessage("{\"a\":\"ping\"}");
            }
            ((LiveActivity) getActivity()).liveVliveMutable();
            ((LiveActivity) getActivity()).liveProducts();
            handler.postDelayed(pingRun, 5000);
        }
    };
    /**
     * Posted by reConnectWs; closeFlow removes a pending one.
     */
    private Runnable reConnectRun = () -> startWss();
    /**
     * Counts whole seconds of an accepted link call; countTimeStart resets the count to zero.
     */
    private Handler countTimeHandler = new Handler();
    private int countLiveTime;
    private Runnable countTimeRun = new Runnable() {
        @Override
        public void run() {
            countLiveTime++;
            countLiveTimeTv.setText(DateUtil.convertSecondToMinute(countLiveTime));
            countTimeHandler.postDelayed(countTimeRun, 1000);
        }
    };

    /**
     * Set whenever setSocketRsp sees join_ack, pong or a message that parses to null; pingRun
     * measures silence from it.
     */
    private long lastPongTimeMillis;
    /**
     * Play URL from the visit data. When it is empty, start waits 500 ms and then asks the
     * activity for visit data again.
     */
    private String mUrl;
    /**
     * Message codes handled by msgHandler: show the link invitation, start playback, leave the
     * call, and hide the invitation.
     */
    private static final int SHOW = 1;
    private static final int START_VIDEO = 2;
    private static final int STOP_VIDEO = 3;
    private static final int STOP_VIEW = 4;
    /**
     * Bound to the main looper, so the invitation popup, playback start and call exit always run
     * on the UI thread. SHOW only acts while the activity is alive and not finishing.
     */
    @SuppressLint("HandlerLeak")
    private Handler msgHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case SHOW:
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        String payload = (String) msg.obj;
                        linkPopLl.setVisibility(View.VISIBLE);
                        // Refusing reports action 1 to the activity and only hides the popup;
                        // playback keeps running.
                        refuseLinKBtn.setOnClickListener(v -> {
                            ((LiveActivity) getActivity()).refuseConnect(1);
                            linkPopLl.setVisibility(View.GONE);
                        });
                        // Accepting stops the stream before the call view is set up, then starts
                        // the call timer from zero.
                        acceptLinkBtn.setOnClickListener(v -> {
                            stop();
                            initTRTCView(payload);
                            countTimeStart();
                            countLiveTimeTv.setVisibility(View.VISIBLE);
                            linkPopLl.setVisibility(View.GONE);
                        });
                    }
                    break;
                case START_VIDEO:
                    startPlayFlow();
                    break;
                case STOP_VIDEO:
                    exitRtcRoom();
                    break;
                case STOP_VIEW:
                    linkPopLl.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * True from an rtc_connect invitation until disconnectRtc runs; closeFlow uses it to refuse an
     * invitation still pending when the room closes.
     */
    private boolean shouldDisconnect;
    private Handler trtcHandler = new Handler();
    /**
     * Armed for twenty seconds on each invitation. If shouldDisconnect is still true,
     * disconnectRtc(1) refuses when no call is connected and then clears the flag. The run reposts
     * itself, but the next run sees the flag false and removes itself.
     */
    private Runnable trtcRunnable = new Runnable() {
        @Override
        public void run() {
            if (!shouldDisconnect) {
                trtcHandler.removeCallbacks(trtcRunnable);
                return;
            }
            disconnectRtc(1);
            trtcHandler.postDelayed(this, 1000 * 20);
        }
    };
    /**
     * Set by closeFlow so that disconnectRtc stops calling back into the activity once the room is
     * closing.
     */
    private boolean isDestroy;
    private Handler handler = new Handler();
    /**
     * Every three seconds, copies up to the first two queued rewards into a new list for the
     * adapter, reposts itself, and then calls removeAll with the shown entries. An empty queue
     * gives the adapter an empty list.
     */
    private Runnable giftRun = new Runnable() {
        @Override
        public void run() {
            List<LiveChatMsg> mData;
            if (giftList.size() > 1) {
                mData = giftList.subList(0, 2);
            } else {
                mData = giftList;
            }
            ArrayList<LiveChatMsg> newData = new ArrayList<>(mData);
            giftAdapter.setNewData(newData);
            handler.postDelayed(giftRun, 3000);
            giftList.removeAll(mData);
        }
    };
    /**
     * Non-null only while a link call is set up; exitRtcRoom and onDestroy exit the room and set
     * it back to null.
     */
    private TRTCLiveView trtcLiveView;
    private TextMsgInputDialog msgDialog;
    /**
     * True only when the last startPlay returned 0; pause clears it.
     */
    private boolean mIsPlaying;
    /**
     * System status-bar height, used to push the top bar and the 16:9 video frame below it.
     */
    private int statusBarHeight;

    @Override
    public void setStatusBar() {
        super.setStatusBar();
    }

    /**
     * initView must run first because it creates the adapters that giftRun and the chat code use;
     * updateReward then starts the gift loop.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        initView();
        userId = String.valueOf(AccountManager.getInstance().getSession().userId);
        updateReward();
        setOnClickListener(v -> {
            switch (v.getId()) {
                case R.id.iv_close:
                    onBackFlow();
                    break;
                case R.id.full_screen_iv:
                    // The full-screen button only flips the requested orientation; the layout
                    // change is done in setConfiguration.
                    if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    break;
                case R.id.tv_rank:
                    showRankDialog();
                    break;
                case R.id.iv_tan:
                    // Each of these lines reads the chat list's visibility before it is flipped at
                    // the end, so they all act on the state before the tap. The notice reappears
                    // only when chat becomes visible and visit data with a non-empty notice
                    // exists.
                    ivMsgShow.setImageResource(chatMsgRv.getVisibility() == View.VISIBLE ? R.drawable.msg_off_icon : R.drawable.msg_on_icon);
                    llNotice.setVisibility(chatMsgRv.getVisibility() == View.VISIBLE || liveVisitResp == null || TextUtils.isEmpty(liveVisitResp.live.notice) ? View.GONE : View.VISIBLE);
                    ((View) ivTalk.getParent()).setVisibility(chatMsgRv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    chatMsgRv.setVisibility(chatMsgRv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    break;
                case R.id.iv_goods:
                    showProductDialog();
                    break;
                case R.id.iv_share:
                case R.id.live_wx:
                    ((LiveActivity) getActivity()).liveShare();
                    break;
                case R.id.iv_reward:
                    showRewardDialog();
                    break;
                case R.id.iv_talk:
                    if (isMute) {
                        showToast(getString(R.string.muted));
                        break;
                    }
                    // Stretches the input dialog to the display width and asks for the soft
                    // keyboard before showing it.
                    Display d = getActivity().getWindowManager().getDefaultDisplay();
                    Window win = msgDialog.getWindow();
                    WindowManager.LayoutParams lp = win.getAttributes();
                    lp.width = d.getWidth();
                    win.setAttributes(lp);
                    msgDialog.setCancelable(true);
                    msgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    msgDialog.show();
                    break;
                case R.id.rl_trainer:
                    // Before visit data arrives, the user dialog opens with no trainer.
                    Trainer trainer = liveVisitResp != null ? liveVisitResp.live.trainer : null;
                    showUserDialog(rewardAmount, buyNum, null, trainer);
                    break;
                case R.id.iv_notice_close:
                    llNotice.setVisibility(View.GONE);
                    break;
                case R.id.tv_home:
                    getActivity().finish();
                    break;
                case R.id.tv_playback:
                    showPlayBackDialog();
                    break;
                case R.id.new_msg_tv:
                    // Jumps to the newest line; the scroll listener clears the counter once the
                    // list settles at the bottom.
                    chatMsgRv.smoothScrollToPosition(msgList.size() - 1);
                    break;
            }
        }, R.id.iv_close, R.id.full_screen_iv, R.id.iv_back, R.id.tv_rank, R.id.iv_tan, R.id.iv_goods, R.id.iv_share, R.id.iv_reward,
                R.id.iv_talk, R.id.rl_trainer, R.id.iv_notice_close, R.id.live_wx, R.id.tv_home, R.id.tv_playback, R.id.new_msg_tv);
    }

    /**
     * Back handling has three cases. During a connected link call it asks for confirmation, then
     * exits the call and requests fresh visit data. In landscape it only returns to portrait.
     * Otherwise it stops playback and finishes the activity.
     */
    public void onBackFlow() {
        if (trtcLiveView != null && trtcLiveView.isConnected()) {
            CommonDialog.showDialog(getActivity(), "温馨提示", "返回将自动退出连麦，是否退出？", (dialog, which) -> {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    trtcLiveView.exitRoom();
                    countTimeStop();
                    ((LiveActivity) getActivity()).liveVisit();
                }
            });
        } else {
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                pause();
                getActivity().finish();
            }
        }
    }

    private void showPlayBackDialog() {
        PlaybackDialog.create().show(((LiveActivity) getActivity()).getSupportFragmentManager(), "playbackDialog");
    }

    private void showRankDialog() {
        LiveRankDialog.create(((LiveActivity) getActivity()).liveId).show(((LiveActivity) getActivity()).getSupportFragmentManager(), "liveRankDialog");
    }

    /**
     * isAdmin is passed through so the dialog can offer admin actions; a rank item passes its
     * amount and zero buyers.
     */
    private void showUserDialog(double amount, int buyNum, UserInfo userInfo, Trainer trainer) {
        LiveUserDialog.create(((LiveActivity) getActivity()).liveId, isAdmin, amount, buyNum, userInfo, trainer).show(((LiveActivity) getActivity()).getSupportFragmentManager(), "liveUserDialog");
    }

    private void showProductDialog() {
        // The product dialog opens only after visit data has arrived.
        if (liveVisitResp != null) {
            LiveProductDialog.create(((LiveActivity) getActivity()).liveId, ((LiveActivity) getActivity()).bundleId).show(((LiveActivity) getActivity()).getSupportFragmentManager(), "liveProductDialog");
        }
    }

    private void showRewardDialog() {
        // The trainer id is an empty string until visit data with a trainer arrives.
        String trainerId = liveVisitResp != null && liveVisitResp.live.trainer != null ? "" + liveVisitResp.live.trainer.id : "";
        LiveRewardDialog.create(((LiveActivity) getActivity()).liveId, ((LiveActivity) getActivity()).bundleId, trainerId).show(((LiveActivity) getActivity()).getSupportFragmentManager(), "liveRewardDialog");
    }

    private void initView() {
        // Starts from the n_25dp fallback and uses the system status_bar_height dimension instead
        // when getIdentifier finds it, meaning the returned id is positive.
        statusBarHeight = CommonUtil.getDimens(R.dimen.n_25dp);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llTop.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        llTop.setLayoutParams(layoutParams);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rewardRankRv.setLayoutManager(linearLayoutManager);
        rewardRankAdapter = new RewardRankAdapter();
        rewardRankRv.setAdapter(rewardRankAdapter);
        rewardRankAdapter.setOnItemClickListener((adapter, view, position) -> {
            LiveRank liveRank = rewardRankAdapter.getData().get(position);
            showUserDialog(liveRank.amount, 0, liveRank.user, null);
        });
        // One-shot listener that cuts the notice to three lines after the first layout. If line
        // three ends at character 120, the text becomes characters 0 to 116 plus "...".
        noticeTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                noticeTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (noticeTv.getLineCount() > 3) {
                    int lineEnd = noticeTv.getLayout().getLineEnd(2);
                    String newText = noticeTv.getText().subSequence(0, lineEnd - 3) + "...";
                    noticeTv.setText(newText);
                }
            }
        });
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        chatMsgRv.setLayoutManager(linearLayoutManager1);
        chatMsgAdapter = new ChatMsgAdapter();
        chatMsgRv.setAdapter(chatMsgAdapter);
        chatMsgAdapter.addChildClickViewIds(R.id.tv_message);
        chatMsgAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Builds a UserInfo from the tapped line; lines with an empty sender id open no
            // dialog.
            if (view.getId() == R.id.tv_message) {
                UserInfo userInfo = new UserInfo();
                LiveChatMsg chatMsg = chatMsgAdapter.getData().get(position);
                userInfo.id = chatMsg.id;
                userInfo.nick = chatMsg.name;
                userInfo.avatar = chatMsg.avatar;
                if (!TextUtils.isEmpty(userInfo.id)) {
                    showUserDialog(0, 0, userInfo, null);
                }
            }
        });
        chatMsgRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the list settles, reaching the bottom clears the unread state and takes a
                // fresh size snapshot; settling elsewhere schedules msgTask to scroll back after
                // ten seconds.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean visBottom = isVisBottom(recyclerView);
                    if (visBottom) {
                        isBottomMsgRv = true;
                        isFirstScroll = true;
                        newMsgSize = 0;
                        msgSize = msgList.size();
                        newMsgText.setVisibility(View.GONE);
                    } else {
                        handler.postDelayed(msgTask, 10000);
                    }
                } else {
                    // Any drag or fling marks the user as away from the bottom and cancels a
                    // pending auto-return.
                    isBottomMsgRv = false;
                    handler.removeCallbacks(msgTask);
                    if (!isVisBottom(recyclerView)) {
                        if (isFirstScroll) {
                            isFirstScroll = false;
                            msgSize = msgList.size();
                        }
                        if (newMsgSize > 0) {
                            newMsgText.setText(newMsgSize > 99 ? "99+条新消息" : newMsgSize + "条新消息");
                            newMsgText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        LinearLayoutManager gL = new LinearLayoutManager(getActivity());
        rewardRv.setLayoutManager(gL);
        giftAdapter = new GiftAdapter();
        rewardRv.setAdapter(giftAdapter);
        giftAdapter.setNewData(giftList);
        msgDialog = new TextMsgInputDialog(getActivity(), R.style.InputDialog);
        msgDialog.setOnTextSendListener((msg, tanmuOpen) -> ((LiveActivity) getActivity()).sendMsg(msg));
        msgDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * True only when the list is settled, has visible children, and its last visible item is the
     * last item; an empty list returns false.
     */
    private boolean isVisBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && state == RecyclerView.SCROLL_STATE_IDLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Binds a fresh player to videoView. The listener hides the loading bar only on event 2004;
     * network status is ignored.
     */
    private void initLivePlayer() {
        mLivePlayer = new TXLivePlayer(getActivity());
        mLivePlayer.setPlayerView(videoView);
        TXLivePlayConfig mLivePlayConfig = new TXLivePlayConfig();
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                if (event == 2004) {
                    stopLoading(true);
                }
            }

            @Override
            public void onNetStatus(Bundle status) {

            }
        });
        mLivePlayer.setConfig(mLivePlayConfig);
    }
    private void setMaxBufferDuration() {
    }
    /**
     * Playback goes through msgHandler so it always starts on the main thread. Without a URL,
     * start retries after 500 ms, but only if still not playing and still without a URL.
     */
    public void start() {
        if (!TextUtils.isEmpty(mUrl)) {
            videoView.setVisibility(View.VISIBLE);
            ivPause.setVisibility(View.GONE);
            msgHandler.sendEmptyMessage(START_VIDEO);
        } else {
            new Handler().postDelayed(() -> {
                if (!mIsPlaying && TextUtils.isEmpty(mUrl)) {
                    startPullUrl();
                }
            }, 500);
        }
    }

    /**
     * Returns at once while already playing. Otherwise it creates a player, shows the loading bar
     * and starts playback with the type chosen from the URL. startPlay returning 0 counts as
     * success; any other result or an exception asks the activity for fresh visit data.
     */
    final void startPlayFlow() {
        if (mIsPlaying) {
            Log.i("mLivePlayerStatus", "true" + mLivePlayer.isPlaying());
            return;
        }
        initLivePlayer();
        int result = -1;
        stopLoading(false);
        try {
            if (mIsPlaying) {
                Log.i("mLivePlayerStatus", "true" + mLivePlayer.isPlaying());
                return;
            }
            result = mLivePlayer.startPlay(mUrl, getPlayType());
        } catch (Exception e) {
            Log.i("result", -1 + "", e);
        }
        mIsPlaying = result == 0;

        if (!mIsPlaying) {
            ((LiveActivity) getActivity()).liveVisit();

        }
        Log.i("result", result + "");
    }

    private void stopLoading(boolean bufferingEnd) {
        loadingPbar.setVisibility(bufferingEnd ? View.GONE : View.VISIBLE);
    }
    /**
     * Stops and discards the player, hides the video, shows the pause icon, and clears mIsPlaying
     * even when no player existed.
     */
    public void pause() {
        if (mLivePlayer != null) {
            mLivePlayer.stopRecord();
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
            videoView.setVisibility(View.GONE);
            ivPause.setVisibility(View.VISIBLE);
            Log.i("mLivePlayer", "" + mLivePlayer.isPlaying());
            mLivePlayer = null;
        }
        mIsPlaying = false;
    }
    public void stop() {
        pause();
    }

    /**
     * Closes the chat socket before stopping playback; closeFlow calls this after setting
     * isDestroy.
     */
    private void destroy() {
        if (webSocketClient != null) {
            webSocketClient.close();
        }
        stop();
    }
    public void replay() {
        start();
    }
    private int getPlayType() {
        return mUrl.startsWith("rtmp://") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV;
    }

    /**
     * A pending invitation is refused with action 2 before isDestroy is set, because disconnectRtc
     * skips the activity call once isDestroy is true. The handler tasks are then removed so that
     * ping, gift and reconnect loops stop.
     */
    private void closeFlow() {
        if (shouldDisconnect) {
            disconnectRtc(2);
        }
        trtcHandler.removeCallbacks(trtcRunnable);
        isDestroy = true;
        destroy();
        handler.removeCallbacks(pingRun);
        handler.removeCallbacks(giftRun);
        handler.removeCallbacks(reConnectRun);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_live;
    }

    /**
     * Applies visit data: fills the trainer, notice and buyer views, sizes the video for landscape
     * rooms, starts playback when a URL is present, connects the chat when enabled, and shows or
     * hides the pause view. It may run again whenever the activity reloads the visit.
     */
    public void setLiveVisit(LiveVisitResp liveVisit) {
        this.liveVisitResp = liveVisit;
        LiveDetail liveDetail = liveVisit.live;
        if (liveDetail != null) {
            if (!TextUtils.isEmpty(liveDetail.notice)) {
                noticeTv.setText(liveDetail.notice);
            } else {
                llNotice.setVisibility(View.GONE);
            }
            if (liveDetail.trainer != null) {
                tvName.setText(liveDetail.trainer.name);
                trInviteTv.setText(liveDetail.trainer.name);
                ImageLoaderFactory.createDefault().displayCircle(getActivity(), trAvatarLinkIv,
                        liveDetail.trainer.avatar, R.drawable.avatar_default, R.drawable.avatar_default);
                ImageLoaderFactory.createDefault().displayCircle(getActivity(), ivAvatar,
                        liveDetail.trainer.avatar, R.drawable.avatar_default, R.drawable.avatar_default);
            }
            tvNum.setText(String.valueOf(liveDetail.buyNum));
            ((View) ivGoods.getParent()).setVisibility(liveDetail.selling == 1 ? View.VISIBLE : View.GONE);
            rewardAmount = liveVisit.rewardAmount;
            buyNum = liveDetail.buyNum;
            activeTimeFl.setVisibility(liveDetail.talking == 1 ? View.VISIBLE : View.GONE);
            activeContentTv.setText(liveDetail.talkSubject);
            // Landscape rooms get a 16:9 frame across the screen width; a 1080-pixel width gives a
            // height of 1080*9/16 = 607. The frame sits 80dp plus the status bar from the top, and
            // the full-screen icon is placed 45dp above its bottom edge.
            if (liveDetail.landscape == 1) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                layoutParams.width = dm.widthPixels;
                layoutParams.height = dm.widthPixels * 9 / 16;
                layoutParams.topMargin = APKUtils.dip2px(getActivity(), 80) + statusBarHeight;
                videoView.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) fullScreenIv.getLayoutParams();
                layoutParams1.topMargin = layoutParams.topMargin + layoutParams.height - APKUtils.dip2px(getActivity(), 45);
                fullScreenIv.setLayoutParams(layoutParams1);
            }
            fullScreenIv.setVisibility(liveDetail.landscape == 1 ? View.VISIBLE : View.GONE);
        }

        mUrl = liveVisit.playUrl;
        if (!TextUtils.isEmpty(mUrl)) {
            videoView.setVisibility(View.VISIBLE);
            start();
        }
        if (liveVisit.chatEnabled == 1) {
            webSockets = liveVisit.websockets;
            // The join packet names the room by the live id, or 0 when there is no detail.
            joinPackStr = "{ \"a\": \"join\",\"p\": {\"room\": \"" + (liveDetail != null ? liveDetail.id : 0) + "\"}}";
            startWss();
        }
        if (liveDetail != null) {
            // Any liveState other than 2 shows the pause view and stops the player; state 2
            // triggers startPullUrl.
            boolean isPause = liveDetail.liveState != 2;
            showPauseView(isPause);
        }
    }

    /**
     * Returns early without an address list or when a client is already open, so repeated calls do
     * not make duplicate connections. The session user and media ids go into the username, and the
     * session id is appended as the password after logging.
     */
    private void startWss() {
        if (webSockets == null) {
            return;
        }
        if (webSocketClient != null && webSocketClient.getReadyState() == WebSocket.READYSTATE.OPEN) {
            return;
        }
        Session session = AccountManager.getInstance().getSession();
        String url = webSockets.get(1) + "?version=2&username=u." + session.userId + "_" + session.mediaId + "/android&password=";
        // log the address without the password
        Log.i("wss", url);
        url += session.id;
        Log.i("wss", "start Connect wss");
        // A client still connecting or closing is closed before it is replaced.
        if (webSocketClient != null) {
            webSocketClient.close();
        }
        try {
            // onOpen sends the join packet first and then restarts the ping loop; onMessage runs
            // on the socket's own thread.
            webSocketClient = new WebSocketClient(new URI(url), new Draft_17()) {
                @Override
                public void onOpen(ServerHandshake handShake) {
                    Log.i("wss", "onOpen: ");
                    sendImMessage(joinPackStr);
                    pingPackage();
                }

                @Override
                public void onMessage(String message) {
                    Log.i("wss", "onTextMessage: " + message);
                    setSocketRsp(message);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // Clearing the client here makes the next sendImMessage schedule a reconnect. A
                    // replaced client leaves its successor in place.
                    if (webSocketClient == this) {
                        webSocketClient = null;
                    }
                    Log.i("wss", "onClose: " + reason);
                }

                @Override
                public void onError(Exception e) {
                    if (webSocketClient == this) {
                        webSocketClient = null;
                    }
                    Log.i("wss", "onError: " + e.getMessage());
                }
            };
            WebssUtils.setSslSocket(url, webSocketClient);//设置ssl属性
        } catch (URISyntaxException e) {
            Log.e("WebSocketConnection", "URISyntaxException: " + e.getMessage());
        }
        // connect starts the handshake on the library's own thread and returns without waiting for
        // it.
        webSocketClient.connect();
    }

    /**
     * Reconnects two seconds later through reConnectRun; closeFlow removes any pending attempt.
     */
    private void reConnectWs() {
        handler.postDelayed(reConnectRun, 2000);
    }

    /**
     * Removing before posting keeps at most one pending pingRun, so each new connection restarts
     * the five-second countdown.
     */
    private void pingPackage() {
        handler.removeCallbacks(pingRun);
        handler.postDelayed(pingRun, 5000);
    }

    /**
     * The first tick runs at once and shows one second.
     */
    final void countTimeStart() {
        countTimeHandler.removeCallbacks(countTimeRun);
        countLiveTime = 0;
        countTimeHandler.post(countTimeRun);
    }

    /**
     * Empty messages are ignored. When no client is open, the message is not sent and a reconnect
     * is scheduled; the join packet is resent from onOpen after reconnecting.
     */
    private void sendImMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (webSocketClient != null && webSocketClient.getReadyState() == WebSocket.READYSTATE.OPEN) {
            Log.i("wss", webSocketClient.getConnection().getReadyState().name());
            try {
                webSocketClient.send(message);
            } catch (Exception e) {
                Log.i("wss", e.getMessage());
            }
        } else {
            Log.i("wss", "reStart: ");
            reConnectWs();
        }
    }

    /**
     * Runs on the socket thread, so every view and list change is posted to the main thread.
     */
    private void setSocketRsp(String msg) {
        // Parses each frame as ImSendMsg; a frame that parses to null is treated like a pong.
        ImSendMsg imSendMsg = new Gson().fromJson(msg, ImSendMsg.class);
        if (imSendMsg == null || imSendMsg.type.equals("join_ack") || imSendMsg.type.equals("pong")) {
            Log.i("wss", "payLoad.type = " + (imSendMsg != null ? imSendMsg.type : null));
            lastPongTimeMillis = System.currentTimeMillis();
            return;
        }
        Log.i("wss222", msg);
        // talk_on also requests fresh visit data so the topic text can be updated.
        if (imSendMsg.type.equals("talk_off") || imSendMsg.type.equals("talk_on")) {
            handler.post(() -> {
                activeTimeFl.setVisibility(imSendMsg.type.equals("talk_off") ? View.GONE : View.VISIBLE);
                if (imSendMsg.type.equals("talk_on")) {
                    ((LiveActivity) getActivity()).liveVisit();
                }
            });
        } else if (imSendMsg.type.equals("rtc_connect")) {
            // Fills the invitation payload with this user's "u-" id and the room id before
            // serialising it for the popup; this needs visit data to have arrived.
            String userId = "u-" + AccountManager.getInstance().getUser().id;
            String roomId = "" + liveVisitResp.live.id;
            imSendMsg.payload.userId = userId;
            imSendMsg.payload.roomId = roomId;
            String payloadStr = new Gson().toJson(imSendMsg.payload);
            if (TextUtils.isEmpty(payloadStr)) {
                showToast("用户签名获取失败");
                return;
            }
            Log.i("wss33", msg);
            // Shows the invitation and arms the twenty-second refuse timer, replacing any timer
            // left from an earlier invitation.
            handler.post(() -> {

                Message message = new Message();
                message.what = SHOW;
                message.obj = payloadStr;
                msgHandler.sendMessage(message);
                shouldDisconnect = true;
                trtcHandler.removeCallbacks(trtcRunnable);
                trtcHandler.postDelayed(trtcRunnable, 1000 * 20);
            });
        } else if (imSendMsg.type.equals("rtc_cancel")) {
            handler.post(() -> {
                Message message = new Message();
                message.what = STOP_VIEW;
                msgHandler.sendMessage(message);
            });
        } else if (imSendMsg.type.equals("rtc_disconnect")) {
            // The server ending the link leaves the call, requests visit data and stops the call
            // timer.
            handler.post(() -> {
                Message message = new Message();
                message.what = STOP_VIDEO;
                msgHandler.sendMessage(message);
                countTimeStop();
            });
        } else if (imSendMsg.type.equals("sell") || imSendMsg.type.equals("sellout")) {
            handler.post(() -> ((View) ivGoods.getParent()).setVisibility(imSendMsg.type.equals("sell") ? View.VISIBLE : View.GONE));
        } else if (imSendMsg.type.equals("end")) {
            // The ping loop stops before the end view is shown, so no reconnect follows the room's
            // end.
            handler.post(() -> {
                handler.removeCallbacks(pingRun);
                showEndView();
            });
        } else if (imSendMsg.type.equals("suspend") || imSendMsg.type.equals("resume")) {
            handler.post(() -> showPauseView(imSendMsg.type.equals("suspend")));
        } else {
            // Every other type becomes a chat line: type 2 for joined, 0 for reward and 1
            // otherwise. A reward of 1250 is shown as 12.5 through the contri_money format.
            int type = 1;
            if (imSendMsg.type.equals("joined")) {
                type = 2;
            }
            Log.i("wss", msg);
            LiveChatMsg chatMsg = new LiveChatMsg();
            chatMsg.type = type;
            chatMsg.detail = imSendMsg.payload == null ? "" : imSendMsg.payload.text;
            chatMsg.avatar = imSendMsg.payload != null && imSendMsg.payload.avatar != null ? imSendMsg.payload.avatar : imSendMsg.sender == null ? "" : imSendMsg.sender.avatar;
            chatMsg.id = imSendMsg.sender == null ? "" : "" + imSendMsg.sender.uid;
            chatMsg.type = !imSendMsg.type.equals("reward") ? type : 0;
            chatMsg.message = imSendMsg.type.equals("reward") ? String.format(getString(R.string.contri_money),
                    imSendMsg.payload.amount / 100.0) :
                    imSendMsg.payload == null ? "" : imSendMsg.payload.text;
            // Mic mute events only switch audio capture on an active call and add no chat line.
            if (imSendMsg.type.equals("rtc_unmute") || imSendMsg.type.equals("rtc_mute")) {
                if (trtcLiveView != null) {
                    trtcLiveView.enableAudioCapture(imSendMsg.type.equals("rtc_unmute"));
                }
                return;
            } else if (imSendMsg.type.equals("mute_g")) {
                chatMsg.name = "";
                chatMsg.message = getString(R.string.muted_msg_s);
                chatMsg.contentColor = getResources().getColor(R.color.c_1890ff);
                show(getString(R.string.muted));
                isMute = true;
            } else if (imSendMsg.type.equals("unmute_g")) {
                chatMsg.name = "";
                chatMsg.message = getString(R.string.unmuted_msg_s);
                chatMsg.contentColor = getResources().getColor(R.color.c_1890ff);
                show(getString(R.string.unmuted));
                isMute = false;
            } else if (imSendMsg.type.equals("mute")) {
                chatMsg.name = imSendMsg.payload.nick;
                chatMsg.message = getString(R.string.muted_msg);
                chatMsg.contentColor = getResources().getColor(R.color.c_1890ff);
                // A single-user mute changes isMute only when the target id matches this user.
                if (userId.equals(imSendMsg.payload.id)) {
                    show(getString(R.string.muted));
                    isMute = true;
                }
            } else if (imSendMsg.type.equals("unmute")) {
                chatMsg.name = imSendMsg.payload.nick;
                chatMsg.message = getString(R.string.unmuted_msg);
                chatMsg.contentColor = getResources().getColor(R.color.c_1890ff);
                if (userId.equals(imSendMsg.payload.id)) {
                    show(getString(R.string.unmuted));
                    isMute = false;
                }
            } else {
                chatMsg.name = imSendMsg.sender == null ? "" : imSendMsg.sender.nick;
            }
            // A join line takes its name from the payload rather than the sender, overriding the
            // name set above.
            if (imSendMsg.type.equals("joined")) {
                chatMsg.name = imSendMsg.payload.nick;
                chatMsg.message = getString(R.string.user_join_room);
                chatMsg.contentColor = getResources().getColor(R.color.c_1890ff);
            } else if (imSendMsg.type.equals("reward")) {
                chatMsg.amount = imSendMsg.payload.amount;
            }
            // The chat and reward lists are read by the adapters and the reward loop on the main
            // thread, so they are changed there too.
            handler.post(() -> {
                msgList.add(chatMsg);
                if (imSendMsg.type.equals("reward")) {
                    giftList.add(chatMsg);
                }
                updateMsgView();
                // While the user is away from the bottom, the counter is current size minus the
                // snapshot, capped in the text at "99+".
                if (!isBottomMsgRv) {
                    newMsgSize = msgList.size() - msgSize;
                    if (newMsgSize > 0) {
                        newMsgText.setText(newMsgSize > 99 ? "99+条新消息" : newMsgSize + "条新消息");
                        newMsgText.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Stops the call timer and hides its label; the count is only reset by the next
     * countTimeStart.
     */
    private void countTimeStop() {
        countTimeHandler.removeCallbacks(countTimeRun);
        countLiveTimeTv.setVisibility(View.GONE);
    }

    /**
     * Stops the stream and hides its view before the call view is created or reused. Without a
     * logged-in user it shows a toast and sets up nothing. The view's exit action leaves the call
     * through exitRtcRoom.
     */
    final void initTRTCView(String payload) {
        pause();
        videoView.setVisibility(View.GONE);
        if (AccountManager.getInstance().getUser() == null) {
            showToast("userId获取失败");
            return;
        }
        if (trtcLiveView == null) {
            trtcLiveView = new TRTCLiveView(getActivity(), getActivity().getWindow());
        }
        PayLoad p = new Gson().fromJson(payload, PayLoad.class);
        trtcLiveView.setIdData(p);
        trtcLiveView.setIOnClickListener(() -> exitRtcRoom());
    }

    /**
     * Callers pass 1 from the timeout and 2 from closeFlow. The refusal is reported only when no
     * call is connected and the delegate is not closing, and the pending flag is always cleared.
     */
    private void disconnectRtc(int action) {
        if (trtcLiveView == null || !trtcLiveView.isConnected()) {
            if (!isDestroy) {
                ((LiveActivity) getActivity()).refuseConnect(action);
            }
        }
        shouldDisconnect = false;
    }

    /**
     * Tears down the call view and the shared TRTC instance, then requests fresh visit data and
     * stops the call timer; it also requests visit data when no call exists.
     */
    final void exitRtcRoom() {
        if (trtcLiveView != null) {
            trtcLiveView.exitRoom();
            trtcLiveView = null;
            TRTCCloud.destroySharedInstance();
        }
        ((LiveActivity) getActivity()).liveVisit();
        countTimeStop();
    }

    /**
     * The null check guards against calls that arrive before the views are bound.
     */
    public void setRefuseConnect() {
        if (linkPopLl != null) {
            linkPopLl.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the toast to the main thread so it can be called from the socket thread.
     */
    private void show(String text) {
        handler.post(() -> showToast(text));
    }

    private void updateReward() {
        handler.post(giftRun);
    }

    /**
     * Pausing also hides the loading bar; resuming goes through startPullUrl, which either replays
     * the known URL or asks for visit data.
     */
    private void showPauseView(boolean isPause) {
        if (isPause) {
            loadingPbar.setVisibility(View.GONE);
            pause();
        } else {
            startPullUrl();
        }
        rlPause.setVisibility(isPause ? View.VISIBLE : View.GONE);
    }

    private void startPullUrl() {
        setMaxBufferDuration();
        if (TextUtils.isEmpty(mUrl)) {
            ((LiveActivity) getActivity()).liveVisit();
        } else {
            replay();
        }
    }

    /**
     * Replaces the buyer count, reward total and rank list with the server's values; tapping a
     * rank item opens that user's dialog.
     */
    public void setRewardRank(RewardRankResp rewardRankResp) {
        buyNum = rewardRankResp.buyNum;
        tvNum.setText(String.valueOf(buyNum));
        rewardAmount = rewardRankResp.rewardAmount;
        rewardRankAdapter.setNewData(rewardRankResp.rewardRank.list);
    }

    public void setChatMsgs(List<VLiveMsg> chat) {
        List<LiveChatMsg> chatMsgs = new ArrayList<>();
        // Walks the history from the last element to the first, so the chat list holds it in
        // reverse of the given order, before live messages are appended.
        for (int i = chat.size() - 1; i >= 0; i--) {
            VLiveMsg vLiveMsg = chat.get(i);
            LiveChatMsg chatMsg = new LiveChatMsg();
            // Text entries become type 1 with their text; all others become type 0 with the amount
            // divided by 100 through contri_money.
            chatMsg.type = vLiveMsg.type.equals("text") ? 1 : 0;
            chatMsg.avatar = vLiveMsg.sender.avatar;
            chatMsg.name = vLiveMsg.sender.nick;
            chatMsg.message = vLiveMsg.type.equals("text") ? vLiveMsg.payload.text : String.format(getString(R.string.contri_money), vLiveMsg.payload.amount / 100.0);
            chatMsg.id = "" + vLiveMsg.sender.uid;
            chatMsgs.add(chatMsg);
        }
        msgList.addAll(chatMsgs);
        // Sets msgSize to the new size plus one; with three history lines and an empty list it
        // becomes 4.
        msgSize = msgList.size() + 1;
        updateMsgView();
    }

    /**
     * Hands the whole list to the adapter, and when the user is at the bottom, scrolls to the last
     * item 500 ms later so the new rows can lay out first.
     */
    private void updateMsgView() {
        if (chatMsgRv != null && chatMsgAdapter != null) {
            chatMsgAdapter.setNewData(msgList);
            if (isBottomMsgRv) {
                handler.postDelayed(() -> chatMsgRv.scrollToPosition(chatMsgAdapter.getData().size() - 1), 500);
            }
        }
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsMute(boolean isMute) {
        this.isMute = isMute;
    }

    public void setProducts(List<Product> products) {
    }

    public void setShareInfo(ShareInfo shareInfo) {
        ShareDialog.create(shareInfo).show(((LiveActivity) getActivity()).getSupportFragmentManager(), "shareDialog");
    }

    /**
     * closeFlow runs first, so playback, the socket and all loops stop before the summary appears.
     * The reward total is shown with integer division, so 1999 displays as 19.
     */
    private void showEndView() {
        closeFlow();
        layoutEndView.setVisibility(View.VISIBLE);
        LiveDetail liveDetail = liveVisitResp.live;
        if (liveDetail != null) {
            if (liveDetail.trainer != null) {
                tvNameEnd.setText(liveDetail.trainer.name);
                ImageLoaderFactory.createDefault().displayCircle(getActivity(), ivAvatarEnd,
                        liveDetail.trainer.avatar, R.drawable.avatar_default, R.drawable.avatar_default);
            }
            tvAmountEnd.setText(String.valueOf(rewardAmount / 100));
            tvNumEnd.setText(String.valueOf(buyNum));
        }
    }

    /**
     * Clears every pending task on the main handler, not only the named runnables, and leaves any
     * active call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        closeFlow();
        handler.removeCallbacksAndMessages(null);
        // A link still active when the room closes is left, and its call timer stopped.
        countTimeStop();
        if (trtcLiveView != null) {
            trtcLiveView.exitRoom();
            trtcLiveView = null;
            TRTCCloud.destroySharedInstance();
        }
    }

    /**
     * Only landscape rooms change layout. Landscape fills the whole display with no top margin;
     * portrait goes back to the same 16:9 frame that setLiveVisit sets up.
     */
    public void setConfiguration(boolean isLandscape) {
        if (liveVisitResp == null || liveVisitResp.live == null || liveVisitResp.live.landscape == 0) {
            return;
        }
        if (isLandscape) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            layoutParams.width = dm.widthPixels;
            layoutParams.height = dm.heightPixels;
            layoutParams.topMargin = 0;
            videoView.setLayoutParams(layoutParams);
            closeChangeIv.setBackgroundResource(R.drawable.screen_small_icon);
            fullScreenIv.setVisibility(View.GONE);
        } else {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            layoutParams.width = dm.widthPixels;
            layoutParams.height = dm.widthPixels * 9 / 16;
            layoutParams.topMargin = APKUtils.dip2px(getActivity(), 80) + statusBarHeight;
            videoView.setLayoutParams(layoutParams);
            closeChangeIv.setBackgroundResource(R.drawable.close_vlive_icon);
            fullScreenIv.setVisibility(View.VISIBLE);
        }
    }
}
