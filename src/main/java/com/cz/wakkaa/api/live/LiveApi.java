/*
 * Retrofit declarations for live rooms, covering visits, chat messages, muting, connect requests,
 * products, and reward and share rankings, plus the balance, reward-payment and course-watch
 * endpoints. Every method takes one string map. All of them except financeBalance post the map as
 * form fields; financeBalance sends it as a query. Results come wrapped in InfoResult. The paged
 * message histories use ListResp, whose hasMore and marker fields drive paging.
 */
package com.cz.wakkaa.api.live;

import com.cz.wakkaa.api.auth.bean.LiveShareInfo;
import com.cz.wakkaa.api.live.bean.AudienceInfo;
import com.cz.wakkaa.api.live.bean.ListResp;
import com.cz.wakkaa.api.live.bean.LiveRewardRankResp;
import com.cz.wakkaa.api.live.bean.LiveShareRankResp;
import com.cz.wakkaa.api.live.bean.LiveVisitResp;
import com.cz.wakkaa.api.live.bean.Product;
import com.cz.wakkaa.api.live.bean.RewardRankResp;
import com.cz.wakkaa.api.live.bean.StorePayResp;
import com.cz.wakkaa.api.live.bean.VLiveMsg;
import com.cz.wakkaa.base.InfoResult;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 直播相关接口
 */
public interface LiveApi {
    @FormUrlEncoded
    @POST("live/visit")
    Observable<InfoResult<LiveVisitResp>> liveVisit(@FieldMap Map<String, String> map);

    /**
     * Returns a plain list with no paging fields, unlike teacherMsg, userMsg and askMsg below,
     * which return ListResp.
     */
    @FormUrlEncoded
    @POST("live/msgs")
    Observable<InfoResult<List<VLiveMsg>>> liveMsgs(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("live/is_admin")
    Observable<InfoResult<String>> liveIsAdmin(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("live/audience_info")
    Observable<InfoResult<AudienceInfo>> liveAudienceInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("live/refuse_connect")
    Observable<InfoResult<String>> liveRefuseConnect(@FieldMap Map<String, String> map);

    /**
     * The result bundles the buy count, the total reward in cents and a paged reward ranking
     * nested as a ListResp.
     */
    @FormUrlEncoded
    @POST("live/vlive_mutable")
    Observable<InfoResult<RewardRankResp>> liveVliveMutable(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("live/send_msg")
    Observable<InfoResult<String>> sendMsg(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("live/mute")
    Observable<InfoResult<String>> liveMute(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("live/unmute")
    Observable<InfoResult<String>> liveUnMute(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("live/share")
    Observable<InfoResult<LiveShareInfo>> liveShare(@FieldMap Map<String, String> map);

    /**
     * Each Product wraps a Course as its resource, with stock, prices and the isBuy flag.
     */
    @FormUrlEncoded
    @POST("live/products")
    Observable<InfoResult<List<Product>>> liveProducts(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("live/teacher_msgs")
    Observable<InfoResult<ListResp<VLiveMsg>>> teacherMsg(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("live/user_msgs")
    Observable<InfoResult<ListResp<VLiveMsg>>> userMsg(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("live/ask_msgs")
    Observable<InfoResult<ListResp<VLiveMsg>>> askMsg(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("live/send_live_msg")
    Observable<InfoResult<String>> sendLiveMsg(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("live/reward_rank")
    Observable<InfoResult<LiveRewardRankResp>> liveRewardRank(@FieldMap Map<String, String> map);

    /**
     * The share ranking arrives under rankings rather than list, so it has its own response type
     * instead of reusing LiveRewardRankResp.
     */
    @FormUrlEncoded
    @POST("live/share_rank")
    Observable<InfoResult<LiveShareRankResp>> liveShareRank(@FieldMap Map<String, String> map);

    @GET("finance/balance")
    Observable<InfoResult<Integer>> financeBalance(@QueryMap Map<String, String> map);

    /**
     * Returns a StorePayResp: paid of 1 means the balance already covered the reward, and payInfo
     * carries the pay request fields.
     */
    @FormUrlEncoded
    @POST("live/reward")
    Observable<InfoResult<StorePayResp>> liveReward(@FieldMap Map<String, String> map);

    /**
     * Posts to course/watch rather than to a live path, and returns a string result.
     */
    @FormUrlEncoded
    @POST("course/watch")
    Observable<InfoResult<String>> watchAudioVideo(@FieldMap Map<String, String> map);
}
