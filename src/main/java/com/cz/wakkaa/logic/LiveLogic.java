/*
 * Wraps the live-room endpoints of LiveApi. Each public method packs its arguments into a
 * string-to-string map and passes the call to sendRequest with its own R.id request code. The api
 * field is created once in the constructor and shared by every call, so the methods carry no state
 * between calls and can be called in any order. Numbers and booleans are converted to strings
 * first, because the map holds only strings.
 */
package com.cz.wakkaa.logic;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.live.LiveApi;
import com.cz.wakkaa.base.WKBaseLogic;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: LiveLogic
 * @Description: (直播相关的Logic)
 */
public class LiveLogic extends WKBaseLogic {
    /**
     * Created from the LiveApi interface in the constructor; every request method here uses it.
     */
    LiveApi api;

    public LiveLogic(Object target) {
        super(target);
        api = create(LiveApi.class);
    }

    /**
     * 进入直播间
     */
    public void liveVisit(String liveId, String bundleId) {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("bundleId", bundleId);
        // The R.id value goes with the call as its request code, the same way HomeWebActivity
        // matches replies by R.id in its onSuccess switch. Each method here uses a different code.
        sendRequest(api.liveVisit(map), R.id.live_visit);
    }

    /**
     * 直播间历史消息
     */
    public void liveMsgs(String liveId, String bundleId) {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("bundleId", bundleId);
        sendRequest(api.liveMsgs(map), R.id.live_msgs);
    }

    /**
     * 是否是管理员，"1" 是
     */
    public void liveIsAdmin(String liveId, String bundleId) {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("bundleId", bundleId);
        sendRequest(api.liveIsAdmin(map), R.id.live_is_admin);
    }

    /**
     * 观众信息
     */
    public void liveAudienceInfo(String liveId, String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("userId", userId);
        sendRequest(api.liveAudienceInfo(map), R.id.live_audience_info);
    }

    /**
     * 拒绝连麦，action 1 拒绝或超时，2 关闭直播间
     */
    public void liveRefuseConnect(String liveId, int action) {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        // action is sent as its decimal string, so 2 becomes "2".
        map.put("action", String.valueOf(action));
        sendRequest(api.liveRefuseConnect(map), R.id.live_refuse_connect);
    }

    /**
     * 购买人数、打赏总额和打赏榜
     */
    public void liveVliveMutable(String liveId, String bundleId) {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("bundleId", bundleId);
        sendRequest(api.liveVliveMutable(map), R.id.live_vlive_mutable);
    }

    /**
     * 发送聊天消息
     */
    public void sendMsg(String liveId, String text) {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("text", text);
        sendRequest(api.sendMsg(map), R.id.live_send_msg);
    }

    /**
     * 禁言
     */
    public void liveMute(String liveId, String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("userId", userId);
        sendRequest(api.liveMute(map), R.id.live_mute);
    }

    /**
     * 解除禁言
     */
    public void liveUnMute(String liveId, String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("userId", userId);
        sendRequest(api.liveUnMute(map), R.id.live_unmute);
    }

    /**
     * 分享信息
     */
    public void liveShare(String liveId) {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        // Only liveId is sent here; unlike the visit and message calls, no bundleId is added.
        sendRequest(api.liveShare(map), R.id.live_share);
    }

    /**
     * 直播间商品
     */
    public void liveProducts(String liveId) {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        sendRequest(api.liveProducts(map), R.id.live_products);
    }

    /**
     * 讲师消息，marker 为空时取第一页
     */
    public void teacherMsg(String liveId, boolean refresh, String marker, String limit) {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        // String.valueOf turns the flag into "true" or "false".
        map.put("refresh", String.valueOf(refresh));
        // HashMap accepts null values, so a null marker is stored as null and passed on to
        // api.teacherMsg.
        map.put("marker", marker);
        // limit is taken as a String here and goes out unchanged, while userMsg and askMsg take an
        // int and convert it.
        map.put("limit", limit);
        sendRequest(api.teacherMsg(map), R.id.live_teacher_msgs);
    }

    /**
     * 用户留言
     */
    public void userMsg(String liveId, boolean refresh, String marker, int limit) {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("refresh", String.valueOf(refresh));
        map.put("marker", marker);
        // The int limit is converted, so 20 is sent as "20".
        map.put("limit", String.valueOf(limit));
        sendRequest(api.userMsg(map), R.id.live_user_msgs);
    }

    /**
     * 提问消息
     */
    public void askMsg(String liveId, boolean refresh, String marker, int limit) {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("refresh", String.valueOf(refresh));
        map.put("marker", marker);
        map.put("limit", String.valueOf(limit));
        sendRequest(api.askMsg(map), R.id.live_ask_msgs);
    }

    /**
     * 发送留言，msg 为 MsgInfo 的 JSON
     */
    public void sendLiveMsg(String liveId, String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        // msg goes out unchanged, so the caller must already have serialized it to a string.
        map.put("msg", msg);
        sendRequest(api.sendLiveMsg(map), R.id.live_send_live_msg);
    }

    /**
     * 打赏榜
     */
    public void liveRewardRank(String liveId, String marker, String limit) {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("marker", marker);
        // marker and limit are forwarded as given, with no paging defaults filled in.
        map.put("limit", limit);
        sendRequest(api.liveRewardRank(map), R.id.live_reward_rank);
    }

    /**
     * 邀约榜
     */
    public void liveShareRank(String liveId, String marker, String limit) {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("marker", marker);
        map.put("limit", limit);
        sendRequest(api.liveShareRank(map), R.id.live_share_rank);
    }

    /**
     * 我的余额（分）
     */
    public void financeBalance() {
        Map<String, String> map = new HashMap<>();
        // The map stays empty, so this request carries no parameters.
        sendRequest(api.financeBalance(map), R.id.live_finance_balance);
    }

    /**
     * 打赏，amount 单位为分
     */
    public void liveReward(String liveId, String bundleId, int amount, String payType, String extSource, String useBalance, String trainerId) {
        Map<String, String> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("bundleId", bundleId);
        // amount becomes an integer string in cents, so 500 is sent as "500".
        map.put("amount", String.valueOf(amount));
        map.put("payType", payType);
        map.put("extSource", extSource);
        // The string arguments are forwarded without checks, and any null among them stays in the
        // map.
        map.put("useBalance", useBalance);
        map.put("trainerId", trainerId);
        sendRequest(api.liveReward(map), R.id.live_live_reward);
    }

    /**
     * 上报音视频观看记录, watches为WatchesInfo的json
     */
    public void watchAudioVideo(String courseId, String visitToken, String watches) {
        Map<String, String> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("visitToken", visitToken);
        // watches is passed through as an already-built string; no parsing happens here.
        map.put("watches", watches);
        sendRequest(api.watchAudioVideo(map), R.id.live_watch_audio_video);
    }
}
