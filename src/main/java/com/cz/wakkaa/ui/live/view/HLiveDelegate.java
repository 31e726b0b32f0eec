/*
 * Runs the viewer side of a live session: it binds the header, barrage and teacher-message views,
 * plays the stream through a TXLivePlayer and keeps a chat WebSocket alive. HLiveActivity feeds it
 * through setLiveVisit, setTeacherMsg and setChatMsgs; setLiveVisit stores the play URL, starts
 * playback and, when chat is enabled, opens the socket. Frames reach setSocketRsp on the socket
 * library's thread, and chat rows go into msgQueue. A Timer drains msgQueue every 100 ms and posts
 * each row to mHandler, which appends it to msgList and refreshes the barrage adapter. mHandler
 * also carries the ping loop, reconnect delays, delayed scrolls and toasts, and onDestroy clears
 * it together with the player, socket and timer.
 */
package com.cz.wakkaa.ui.live.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.Session;
import com.cz.wakkaa.api.live.bean.ImSendMsg;
import com.cz.wakkaa.api.live.bean.ListResp;
import com.cz.wakkaa.api.live.bean.LiveChatMsg;
import com.cz.wakkaa.api.live.bean.LiveDetail;
import com.cz.wakkaa.api.live.bean.LiveVisitResp;
import com.cz.wakkaa.api.live.bean.PayLoad;
import com.cz.wakkaa.api.live.bean.VLiveMsg;
import com.cz.wakkaa.base.CommonTitleBarDelegate;
import com.cz.wakkaa.logic.AccountManager;
import com.cz.wakkaa.ui.live.HLiveActivity;
import com.cz.wakkaa.ui.live.adapter.TeacherMsgAdapter;
import com.cz.wakkaa.ui.widget.dialog.AnswerDialog;
import com.cz.wakkaa.ui.widget.dialog.MoreDialog;
import com.cz.wakkaa.ui.widget.dialog.TextInputDialog;
import com.cz.wakkaa.utils.CommonUtil;
import com.cz.wakkaa.utils.WebssUtils;
import com.google.gson.Gson;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;

import library.common.framework.image.ImageLoaderFactory;
import library.common.util.LogUtils;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Three threads touch this object: the one owning mHandler, the socket thread that calls
 * setSocketRsp, and the Timer thread, which only polls msgQueue and hands everything else to
 * mHandler.
 */
public class HLiveDelegate extends CommonTitleBarDelegate {
    private final String TAG = HLiveDelegate.class.getSimpleName();


    @BindView(R.id.hLive_host_avatar)
    ImageView hostAvatarImg;
    @BindView(R.id.hLive_point)
    View pointView;
    @BindView(R.id.hLive_status)
    TextView statusText;
    @BindView(R.id.hLive_number)
    TextView numberText;
    @BindView(R.id.hLive_care)
    TextView careText;
    @BindView(R.id.hLive_reward)
    TextView rewardText;
    @BindView(R.id.hLive_barrage_rv)
    RecyclerView barrageRv;
    @BindView(R.id.hLive_teacher_rv)
    RecyclerView tRecyclerView;

    @BindView(R.id.hLive_discuss)
    TextView discussText;
    @BindView(R.id.hLive_more)
    TextView moreText;
    @BindView(R.id.hLive_add)
    ImageView addImage;
    @BindView(R.id.hLive_video_view)
    TXCloudVideoView videoView;
    @BindView(R.id.hLive_barrage_switch)
    ImageView switchImage;


    /**
     * Rows shown here are always a fresh copy of msgList, set by updateMsgView.
     */
    private BaseQuickAdapter<LiveChatMsg, BaseViewHolder> barrageAdapter;
    private List<LiveChatMsg> msgList;

    private TeacherMsgAdapter tAdapter;
    /**
     * Replaced wholesale by setTeacherMsg, so it need not be the list created in initTeacherRV.
     */
    private List<VLiveMsg> tList;

    /**
     * Created with the delegate, so its Runnables run on the Looper of the thread that constructed
     * this object.
     */
    private Handler mHandler = new Handler();
    /**
     * True only after TXLivePlayer.startPlay returned 0; it keeps startPlayFlow from building a
     * second player.
     */
    private boolean isPlaying;
    private TXLivePlayer mLivePlayer;
    private LiveVisitResp mLiveResp;
    private String url;
    private String userId;

    /**
     * Count of teacher messages from the last non-empty setTeacherMsg; the up and down buttons
     * check it before scrolling.
     */
    private int tSize = 0;
    /**
     * Cleared as soon as the user drags or flings the barrage, and set again only when it comes to
     * rest on the last row; while false, updateMsgView does not jump to new rows.
     */
    private boolean isToBottom = true;//滚动 屏幕 判定 是否在底部
    private boolean isFirstScroll = true;
    /**
     * Barrage visibility as toggled by the switch button; starts visible.
     */
    private boolean isOpen = true;
    private TextInputDialog msgDialog;
    /**
     * startWss reads index 1 of this list, so it must hold at least two entries whenever chat is
     * enabled.
     */
    private List<String> webSockets;//wss地址，第1个是wss
    private String joinPackStr;//加入wss初始包
    private WebSocketClient socketClient = null;
    /**
     * Starts at 0, so until a join_ack, pong or empty frame arrives, pingTask sees a gap far above
     * 15000 ms and asks for a reconnect instead of pinging.
     */
    private long lastPongTimeMillis;//最后的pong包时间
    private boolean isMute = false;//当前用户是否被禁言


    @Override
    public void initWidget(Intent intent) {
        // Kept as a string so it can be compared directly with the payload id of mute and unmute
        // messages.
        super.initWidget(intent);
        userId = String.valueOf(AccountManager.getInstance().getSession().userId);
        // The "type" extra defaults to 0 when absent.
        initView(intent.getIntExtra("type", 0));
        onClickEvent();
    }

    private void initView(int type) {
        // Type 0 shows reward, discuss and more and hides care and add; any other value shows care
        // and add and hides the other three.
        careText.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        rewardText.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        discussText.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        moreText.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        addImage.setVisibility(type != 0 ? View.VISIBLE : View.GONE);

        initTeacherRV();
        initBarrageRV();
    }

    private void initTeacherRV() {
        tList = new ArrayList<>();
        tRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tAdapter = new TeacherMsgAdapter(tList, 0);
        tRecyclerView.setAdapter(tAdapter);
    }

    private void initBarrageRV() {
        msgList = new ArrayList<>();
        // Bounded to 200 rows; offer on a full LinkedBlockingDeque returns false at once, so a
        // burst larger than the drain rate loses the newest rows instead of blocking the socket
        // thread.
        msgQueue = new LinkedBlockingDeque<>(200);
        barrageRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Each row shows the message text and a circular avatar, falling back to avatar_default
        // while loading or on failure.
        barrageAdapter = new BaseQuickAdapter<LiveChatMsg, BaseViewHolder>(R.layout.item_barrage) {
            @Override
            protected void convert(BaseViewHolder holder, LiveChatMsg item) {
                holder.setText(R.id.barrage_msg, item.message);
                ImageView imageView = holder.getView(R.id.barrage_avatar);
                ImageLoaderFactory.createDefault().displayCircle(getActivity(), imageView, item.avatar
                        , R.drawable.avatar_default, R.drawable.avatar_default);
            }
        };
        barrageRv.setAdapter(barrageAdapter);
        // Coming to rest on the last row turns auto scrolling back on; resting elsewhere schedules
        // msgTask to glide to the newest row after 10 s; any new drag or fling cancels that
        // pending glide.
        barrageRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isScrollBottom(recyclerView)) {//如果已经再底部了
                        isToBottom = true;
                        isFirstScroll = true;
                    } else {
                        mHandler.postDelayed(msgTask, 10000);
                    }
                } else {//非空闲状态，正在滚动或者设置了setSelection，这里处理一些逻辑
                    isToBottom = false;
                    mHandler.removeCallbacks(msgTask);
                    if (!isScrollBottom(recyclerView) && isFirstScroll) {
                        isFirstScroll = false;
                    }
                }
            }
        });
    }

    /**
     * True only when at least one child is laid out, the last visible index is the last item index
     * and the list is idle; with 20 rows and row 19 visible it is true, with row 18 last it is
     * false, and an empty list gives false.
     */
    private boolean isScrollBottom(RecyclerView recyclerView) {
        // The cast relies on initBarrageRV having set a LinearLayoutManager.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        final int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        final int visibleItemCount = layoutManager.getChildCount();
        final int totalItemCount = layoutManager.getItemCount();
        final int scrollState = recyclerView.getScrollState();

        return visibleItemCount > 0
                && lastVisibleItemPosition == totalItemCount - 1
                && scrollState == RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * Posted from the scroll listener 10 s after the user leaves the barrage resting away from the
     * bottom, and scrolls it back to the newest row.
     */
    private Runnable msgTask = new Runnable() {
        @Override
        public void run() {
            barrageRv.smoothScrollToPosition(msgList.size() - 1);
        }
    };

    /**
     * Without a URL, it waits 500 ms and only then asks the activity to fetch the visit data if
     * playback still has not started and no URL has arrived meanwhile.
     */
    public void startPlay() {
        if (!TextUtils.isEmpty(url)) {
            startPlayFlow();
        } else {
            mHandler.postDelayed(() -> {
                if (!isPlaying && TextUtils.isEmpty(url)) {
                    pullUrl();
                }
            }, 500);
        }
    }

    /**
     * The listener is detached before stopping, and the player is dropped so the next
     * startPlayFlow builds a fresh one bound to videoView.
     */
    public void pausePlay() {
        if (mLivePlayer != null) {
            mLivePlayer.stopRecord();
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
            mLivePlayer = null;
        }
        isPlaying = false;
    }

    private void startPlayFlow() {
        if (!isPlaying) {
            initLivePlayer();
            int playType = url.startsWith("rtmp://") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV;
            int result = mLivePlayer.startPlay(url, playType);
            // A non-zero result leaves isPlaying false and asks the activity to fetch the visit
            // data again, which can bring a new play URL back through setLiveVisit.
            isPlaying = result == 0;
            Log.e("wu", "【startPlayFlow】result：" + result);
            //未返回0
            if (!isPlaying) ((HLiveActivity) getActivity()).liveVisit();
        }
    }

    /**
     * Closing the stream is the same as pausing it here.
     */
    private void closeFlow() {
        pausePlay();
    }

    /**
     * With a known URL this goes straight back to startPlay; otherwise the activity is asked for
     * fresh visit data.
     */
    private void pullUrl() {
        if (TextUtils.isEmpty(url))
            ((HLiveActivity) getActivity()).liveVisit();
        else startPlay();
    }

    /**
     * The listener callbacks are empty, so player events and network status are not acted on.
     */
    private void initLivePlayer() {
        mLivePlayer = new TXLivePlayer(getActivity());
        mLivePlayer.setPlayerView(videoView);
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int i, Bundle bundle) {
            }

            @Override
            public void onNetStatus(Bundle bundle) {
            }
        });
    }

    /**
     * The response is kept because the rtc_connect branch of setSocketRsp later reads the live id
     * from it.
     */
    public void setLiveVisit(LiveVisitResp liveResp) {
        mLiveResp = liveResp;
        // When live is null the header keeps its current title, avatar, state and count, and the
        // join packet uses room 0.
        LiveDetail item = liveResp.live;
        if (item != null) {
            setTitle(item.title);
            ImageLoaderFactory.createDefault().displayCircle(getActivity(), hostAvatarImg
                    , item.trainer.avatar, R.drawable.avatar_default, R.drawable.avatar_default);
            setLiveState(item.liveState);
            // buyNum is shown with a 人 suffix, so 35 becomes "35人".
            numberText.setText(String.format(Locale.CHINA, "%d人", item.buyNum));
        }
        // The stored URL is replaced even when the new one is empty; an empty one starts nothing
        // here.
        url = liveResp.playUrl;
//        拉流,启动播放功能
        if (!TextUtils.isEmpty(url)) startPlay();

        if (liveResp.chatEnabled == 1) {
            webSockets = liveResp.websockets;
            // Built before startWss so that onOpen can send it as the first frame on every
            // connection, including reconnects.
            joinPackStr = "{ \"a\": \"join\",\"p\": {\"room\": \"" + (item != null ? item.id : 0) + "\"}}";//{"a":"join","p":{"room":3}}

            startWss();
        }
    }

    //初始设置老师历史消息记录
    public void setTeacherMsg(ListResp<VLiveMsg> list) {
        // A null or empty list returns before the adapter or tSize change, leaving the teacher
        // view as it was.
        tList = list.list;
        if (tList == null || tList.isEmpty()) return;
        tSize = tList.size();
        tAdapter.setNewData(tList);
        // Jumps without animation to the newest teacher message.
        tRecyclerView.scrollToPosition(tSize - 1);
    }

    //初始弹幕消息记录
    public void setChatMsgs(ListResp<VLiveMsg> list) {
        // The loop walks the input from its last element to its first, so rows are appended in the
        // reverse of the received order.
        List<LiveChatMsg> chatList = new ArrayList<>();
        List<VLiveMsg> msgList = list.list;
        if (msgList != null && !msgList.isEmpty()) {
            int size = msgList.size();
            for (int i = size - 1; i >= 0; i--) {
                VLiveMsg msg = msgList.get(i);
                LiveChatMsg chat = new LiveChatMsg();
                // A "text" message becomes type 1 with its text; any other type becomes type 0
                // with contri_money formatted from amount divided by 100, so an amount of 1250
                // shows as 12.5.
                chat.type = msg.type.equals("text") ? 1 : 0;
                chat.avatar = msg.sender.avatar;
                chat.name = msg.sender.nick;
                chat.message = msg.type.equals("text") ? msg.payload.text
                        : String.format(getString(R.string.contri_money), msg.payload.amount / 100d);
                chat.id = "" + msg.sender.uid;
                chatList.add(chat);
            }
            // The local msgList shadows the field, so this.msgList is the list the adapter copies.
            this.msgList.addAll(chatList);
            updateMsgView(true);
        }
        // The drain timer starts here even when the history is empty, so live chat rows appear
        // only after this call.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Polling happens on the Timer thread; msgList itself is only changed inside the
                // Runnable posted to mHandler.
                LiveChatMsg msg = msgQueue.poll();//从对首开始取
                if (msg != null) mHandler.post(() -> {
                    HLiveDelegate.this.msgList.add(msg);
                    updateMsgView(false);
                });
            }
        };
        // First run after 100 ms, then every 100 ms, so at most ten queued rows per second reach
        // the barrage.
        mTimer.schedule(mTimerTask, 100, 100);
    }

    /**
     * State 2 shows the green live label, state 4 the grey paused label, and every other value the
     * grey ended label.
     */
    private void setLiveState(int state) {
        //2=直播中,4=暂停,其他=已结束
        if (state == 2) {
            statusText.setText("直播中");
            pointView.setBackgroundColor(getResources().getColor(R.color.c_00C48C));
            statusText.setTextColor(getResources().getColor(R.color.c_00C48C));
        } else if (state == 4) {
            statusText.setText("直播暂停");
            pointView.setBackgroundColor(getResources().getColor(R.color.c_999999));
            statusText.setTextColor(getResources().getColor(R.color.c_999999));
        } else {
            statusText.setText("已结束");
            pointView.setBackgroundColor(getResources().getColor(R.color.c_999999));
            statusText.setTextColor(getResources().getColor(R.color.c_999999));
        }
    }

    private void startWss() {
        if (webSockets == null) {
            return;
        }

        // Any other state, including a client still connecting, falls through and builds a new
        // client.
        if (socketClient != null && socketClient.getReadyState() == WebSocket.READYSTATE.OPEN) {
            // 无 需重连
            return;
        }

        final Session session = AccountManager.getInstance().getSession();
        // The query carries the user id and shop id joined by an underscore plus "/android", so
        // user 7 in shop 3 sends username=u.7_3/android; the session id follows as the password.
        String webSocket = webSockets.get(1) + "?version=2&username=u." + session.userId + "_" + session.shopId + "/android&password=";
        // This local url shadows the play URL field and is used only for the socket.
        final String url = webSocket + session.id;

        // Only the part before the session id is logged.
        LogUtils.e("wss", "url:" + webSocket);
        LogUtils.e("wss", "***** start Connect wss *****");
        try {
            // onOpen sends the join packet first and only then starts the ping loop, so the server
            // sees the join before any ping.
            socketClient = new WebSocketClient(new URI(url), new Draft_17()) {
                @Override
                public void onOpen(ServerHandshake serverHandshake) {
                    LogUtils.e("wss", "【onOpen】");
                    sendImMessage(joinPackStr);//发送加入包
                    pingPackage();
                }

                @Override
                public void onMessage(String message) {
                    LogUtils.e("wss", "【onMessage】message: " + message);
                    setSocketRsp(message);
                }

                @Override
                public void onClose(int i, String s, boolean b) {
                    // Dropping the client on close or error makes the next startWss build a new
                    // one instead of returning early.
                    socketClient = null;
                    LogUtils.e("wss", "【onClose】reason: " + s);
                }

                @Override
                public void onError(Exception e) {
                    socketClient = null;
                    LogUtils.e("wss", "【onError】e: " + e.getMessage());
                }
            };
            WebssUtils.setSslSocket(url, socketClient);
        } catch (URISyntaxException e) {
            LogUtils.e("wss", "【URISyntaxException】e: " + e.getMessage());
        }

        // connect starts the library's own connection thread and returns without waiting for the
        // handshake.
        socketClient.connect();
    }

    /**
     * Empty messages are dropped; when the socket is not open the message is also dropped, not
     * queued, and a reconnect is scheduled instead.
     */
    private void sendImMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (socketClient != null && socketClient.getReadyState() == WebSocket.READYSTATE.OPEN) {
            socketClient.getConnection().getReadyState();
            try {
                socketClient.send(message);
            } catch (Exception e) {
                Log.i("wss", "【sendIm】e: " + e.getMessage());
            }
        } else {
            LogUtils.e("wss", "【sendIm】reConnectWs");
            reConnectWs();
        }
    }

    /**
     * Each call posts its own attempt 2 s later, so several calls can lead to several startWss
     * runs.
     */
    private void reConnectWs() {
        mHandler.postDelayed(() -> startWss(), 2000);
    }

    /**
     * Removing any pending ping first keeps a second onOpen from starting a second ping loop.
     */
    private void pingPackage() {
        mHandler.removeCallbacks(pingTask);
        mHandler.postDelayed(pingTask, 5000);
    }

    /**
     * Runs every 5 s and always reposts itself, so it keeps running until removed by the "end"
     * message or onDestroy. If no pong or join_ack has arrived for more than 15 s (three ping
     * intervals), it asks for a reconnect; otherwise it sends a ping. A reconnect while the socket
     * is still open does nothing, because startWss returns early.
     */
    private Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            // A gap of exactly 15000 ms is not over the limit, so that run still sends a ping.
            if ((System.currentTimeMillis() - lastPongTimeMillis) > 15000) {
                reConnectWs();
            } else {
                sendImMessage("{\"a\":\"ping\"}");
            }

            mHandler.postDelayed(this, 5000);
        }
    };

    /**
     * Runs on the socket thread, so every view change below is posted to mHandler or goes through
     * ToastShow.
     */
    private void setSocketRsp(String json) {
        // A null result, which Gson gives for an empty frame, is treated like a pong.
        ImSendMsg imSendMsg = new Gson().fromJson(json, ImSendMsg.class);

        //ping 包回包 无法解析 即：回复相当于pong包
        if (imSendMsg == null) {
            lastPongTimeMillis = System.currentTimeMillis();
            return;
        }

        String type = imSendMsg.type;
        PayLoad mPay = imSendMsg.payload;

        // Both join_ack and pong refresh lastPongTimeMillis, which keeps pingTask sending pings
        // instead of reconnecting.
        if (type.equals("join_ack")) {//加入回包
            LogUtils.i("wss", "【setSocket】payLoad.type: " + type);
            lastPongTimeMillis = System.currentTimeMillis();
        } else if (type.equals("pong")) {//长连接包回包
            LogUtils.i("wss", "【setSocket】payLoad.type: " + type);
            lastPongTimeMillis = System.currentTimeMillis();
        } else if (type.equals("talk_off") || type.equals("talk_on")) {//老师下麦 or 老师上麦 (可以获取直播详情)
            mHandler.post(() -> {
                if (type.equals("talk_on")) {//老师上麦
                    //拉取最新的视频地址 players
                    ((HLiveActivity) HLiveDelegate.this.getActivity()).liveVisit();
                }
            });
        } else if (type.equals("rtc_connect")) {//开启连麦
            // The payload is tagged with "u-" plus the account's user id and the live id from the
            // stored visit response, then serialized again.
            String userId = "u-" + AccountManager.getInstance().getUser().id;
            String liveId = "" + mLiveResp.live.id;
            mPay.userId = userId;
            mPay.roomId = liveId;
            String payStr = new Gson().toJson(mPay);
            if (TextUtils.isEmpty(payStr)) {
                showToast("用户签名获取失败");
                return;
            }
            mHandler.post(() -> {
                Message message = new Message();
                message.what = 1;
                message.obj = payStr;

            });
        } else if (type.equals("rtc_cancel")) {//取消连麦
            mHandler.post(() -> {
                Message message = new Message();
                message.what = 4;

            });
        } else if (type.equals("rtc_disconnect")) {//结束连麦
            mHandler.post(() -> {
                Message message = new Message();
                message.what = 3;

            });
        } else if (type.equals("sell") || type.equals("sellout")) {//出售
            mHandler.post(() -> {

            });
        } else if (type.equals("end")) {//直播结束
            // Stops only the ping loop; the socket stays open until onDestroy closes it.
            mHandler.post(() -> {
                mHandler.removeCallbacks(pingTask);
            });
        } else if (type.equals("suspend") || type.equals("resume")) {//暂停/恢复
            // suspend shows the paused state and stops the player; resume shows the live state and
            // pulls the stream again.
            mHandler.post(() -> {
                showPauseView(type.equals("suspend"));
            });
        } else {
            // Every remaining type becomes a barrage row: type 2 for joined, 0 for reward, 1
            // otherwise; the avatar comes from the payload first, then the sender, then an empty
            // string.
            LiveChatMsg chatMsg = new LiveChatMsg();
            chatMsg.type = type.equals("joined") ? 2 : 1;
            chatMsg.detail = mPay == null ? "" : mPay.text;
            chatMsg.avatar = mPay != null && mPay.avatar != null ? mPay.avatar
                    : imSendMsg.sender == null ? "" : imSendMsg.sender.avatar;
            chatMsg.id = imSendMsg.sender == null ? "" : "" + imSendMsg.sender.uid;//用户id
            if (type.equals("reward")) chatMsg.type = 0;
            chatMsg.message = type.equals("reward") ? String.format(getString(R.string.contri_money), mPay.amount / 100d)
                    : mPay == null ? "" : mPay.text;

            //具体需求
            if (type.equals("rtc_unmute") || type.equals("rtc_mute")) {//设置连麦时是否静音/禁音
                return;
            } else if (type.equals("mute_g")) {
                chatMsg.name = "";
                chatMsg.message = getString(R.string.muted_msg_s);
                chatMsg.contentColor = getResources().getColor(R.color.c_1890ff);
                ToastShow(getString(R.string.muted));
                isMute = true;
            } else if (type.equals("unmute_g")) {
                chatMsg.name = "";
                chatMsg.message = getString(R.string.unmuted_msg_s);
                chatMsg.contentColor = getResources().getColor(R.color.c_1890ff);
                ToastShow(getString(R.string.unmuted));
                isMute = false;
            } else if (type.equals("mute")) {
                chatMsg.name = mPay == null ? "unknown" : mPay.nick;
                chatMsg.message = getString(R.string.muted_msg);
                chatMsg.contentColor = getResources().getColor(R.color.c_1890ff);
                if (userId != null && userId.equals(mPay.id)) {//当前用户被禁言
                    ToastShow(getString(R.string.muted));
                    isMute = true;
                }
            } else if (type.equals("unmute")) {
                chatMsg.name = mPay == null ? "unknown" : mPay.nick;
                chatMsg.message = getString(R.string.unmuted_msg);
                chatMsg.contentColor = getResources().getColor(R.color.c_1890ff);
                if (userId != null && userId.equals(mPay.id)) {//当前用户被解禁
                    ToastShow(getString(R.string.unmuted));
                    isMute = false;
                }
            } else {//其他消息
                // All other types are named after the sender's nick, or "unknown" when there is no
                // sender.
                chatMsg.name = imSendMsg.sender == null ? "unknown" : imSendMsg.sender.nick;
            }

            // Join notices are always queued; other rows are queued only when the message id is
            // non-zero.
            if (type.equals("joined")) {//用户加入直播
                chatMsg.name = mPay == null ? "unknown" : mPay.nick;
                chatMsg.message = getString(R.string.user_join_room);
                chatMsg.contentColor = getResources().getColor(R.color.c_1890ff);
                msgQueue.offer(chatMsg);//(向队尾插入)
            } else if (imSendMsg.id != 0) {
                //id == 0 代表初始化校验包，不显示在聊天框
                //添加聊天消息到队尾中
                msgQueue.offer(chatMsg);
                //消息如果是打赏,做个标记
                if (type.equals("reward")) {
                    // The amount is set on the row after it was offered; this still reaches the
                    // barrage because the queue holds the same object.
                    chatMsg.amount = mPay.amount;
                }
            }
        }
    }

    /**
     * Only used for suspend and resume frames.
     */
    private void showPauseView(boolean isPause) {
        if (isPause) {//暂停
            setLiveState(4);
            pausePlay();//暂停送流等
        } else {//关闭暂停（在拉取）
            setLiveState(2);
            pullUrl();//重新拉流 or 开启直播流
        }
    }

    /**
     * The adapter gets a copy of msgList, so each call refreshes the rows. It only jumps to the end
     * when the user is at the bottom, and only after 500 ms.
     */
    private void updateMsgView(boolean isInit) {
        if (msgList == null || msgList.isEmpty() || barrageRv == null || barrageAdapter == null) {
            return;
        }

        barrageAdapter.setNewData(new ArrayList<>(msgList));
        if (isToBottom) mHandler.postDelayed(() -> {
            if (isInit) {
                barrageRv.scrollToPosition(barrageAdapter.getData().size() - 1);
            } else {
                barrageRv.scrollToPosition(barrageAdapter.getData().size() - 1);
            }
        }, 500);
    }

    /**
     * One listener serves all eight ids listed after it, switching on the clicked view's id.
     */
    private void onClickEvent() {
        setOnClickListener(view -> {
            switch (view.getId()) {
                case R.id.hLive_share://分享
                    ((HLiveActivity) getActivity()).liveShare();
                    break;
                case R.id.hLive_up:
                    // Up needs at least one teacher message; down needs at least two, because with
                    // one the list already shows it.
                    if (tSize > 0) {
                        tRecyclerView.smoothScrollToPosition(0);
                    }
                    break;
                case R.id.hLive_down:
                    if (tSize > 1) {
                        tRecyclerView.smoothScrollToPosition(tSize - 1);
                    }
                    break;
                case R.id.hLive_answer_ll://答疑
                    showDialog(0);
                    break;
                case R.id.hLive_discuss://讨论
                    showDialog(1);
                    break;
                case R.id.hLive_more://更多
                    showMoreDialog();
                    break;
                case R.id.hLive_barrage_switch:
                    // While open, the switch shows the off icon and runs the hide animation; while
                    // closed, it makes the barrage visible and runs the show animation, then flips
                    // isOpen.
                    switchImage.setImageResource(isOpen ? R.mipmap.icon_barrage_off : R.mipmap.icon_barrage_on);
                    barrageRv.startAnimation(isOpen ? CommonUtil.hideAnimation(barrageRv) : CommonUtil.showAnimation());
                    if (!isOpen) barrageRv.setVisibility(View.VISIBLE);
                    isOpen = !isOpen;
                    break;
                case R.id.hLive_edit_msg:
                    showTextInput();
                    break;
            }

        }, R.id.hLive_share, R.id.hLive_up, R.id.hLive_down,
                R.id.hLive_answer_ll, R.id.hLive_discuss, R.id.hLive_more
                , R.id.hLive_barrage_switch, R.id.hLive_edit_msg);
    }

    /**
     * Type 0 comes from the answer button and 1 from the discuss button; the live id and bundle id
     * come from the activity.
     */
    private void showDialog(int type) {
        AnswerDialog.create(type, ((HLiveActivity) getActivity()).getLiveId(), ((HLiveActivity) getActivity()).getBundleId())
                .show(((HLiveActivity) getActivity()).getSupportFragmentManager(), "AnswerDialog");
    }

    private void showMoreDialog() {
        MoreDialog.create("")
                .show(((HLiveActivity) getActivity()).getSupportFragmentManager(), "MoreDialog");
    }

    /**
     * The dialog is built once and reused; its listener forwards the question flag and text to the
     * activity and closes the dialog.
     */
    private void showTextInput() {
        if (msgDialog == null) {
            msgDialog = new TextInputDialog(getActivity(), R.style.InputDialog);
            msgDialog.setOnTextSendListener((question, msg) -> {
                ((HLiveActivity) getActivity()).sendTextMsg(question, msg);
                msgDialog.dismiss();
            });
            msgDialog.setCanceledOnTouchOutside(true);
        }
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        WindowManager.LayoutParams lp = msgDialog.getWindow().getAttributes();
        // Each time it is shown, the dialog is stretched to the full screen width and opened with
        // the soft keyboard forced visible.
        lp.width = outMetrics.widthPixels;
        msgDialog.getWindow().setAttributes(lp);
        msgDialog.setCancelable(true);
        msgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        msgDialog.show();
    }

    /**
     * Posting lets setSocketRsp raise toasts from the socket thread.
     */
    private void ToastShow(String mText) {
        mHandler.post(() -> showToast(mText));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_hlive;
    }

    //弹幕聊天消息展示
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Queue<LiveChatMsg> msgQueue;

    /**
     * Stops playback, the ping loop, the socket and the barrage timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        closeFlow();
        // Clearing mHandler after closeFlow drops any pending ping, reconnect, delayed scroll and
        // barrage row that was still waiting to run.
        mHandler.removeCallbacksAndMessages(null);
        if (socketClient != null) socketClient.close();
        // Cancelling the timer stops the drain, so rows left in msgQueue are never shown.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public void stopPlay() {

    }
}
