/*
 * Retrofit declarations for the personal section: page URLs (home, messages, about, terms), update
 * checks, splash adverts, shop URLs, share tracking and the trade flow. Each method takes one
 * string map and returns an InfoResult. The map is sent as form fields on POST and as query
 * parameters on GET.
 */
package com.cz.wakkaa.api.my;

import com.cz.wakkaa.api.live.bean.StorePayResp;
import com.cz.wakkaa.api.my.bean.SplashList;
import com.cz.wakkaa.api.my.bean.TradeInfoResp;
import com.cz.wakkaa.api.my.bean.VersionInfo;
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
 * 我的相关接口
 */
public interface MyApi {
    @GET("my/home_url")
    Observable<InfoResult<String>> homeUrl(@QueryMap Map<String, String> map);

    @GET("my/msgs_url")
    Observable<InfoResult<String>> msgsUrl(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("my/check_update")
    Observable<InfoResult<VersionInfo>> checkUpdate(@FieldMap Map<String, String> map);

    @GET("my/about_us")
    Observable<InfoResult<String>> aboutUs(@QueryMap Map<String, String> map);

    @GET("my/terms")
    Observable<InfoResult<String>> terms(@QueryMap Map<String, String> map);

    /**
     * Returns the TradeInfo with payAmount, the PointInfo and the available basic balance.
     * createTrade and payTrade, below, both return a StorePayResp.
     */
    @FormUrlEncoded
    @POST("trade/pre_create")
    Observable<InfoResult<TradeInfoResp>> preCreateTrade(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("trade/pay")
    Observable<InfoResult<StorePayResp>> payTrade(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("trade/create")
    Observable<InfoResult<StorePayResp>> createTrade(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("bigdata/share")
    Observable<InfoResult<String>> bigdataShare(@FieldMap Map<String, String> map);

    /**
     * Posted as a form, but the result is a bare list of URL strings.
     */
    @FormUrlEncoded
    @POST("my/shop_urls")
    Observable<InfoResult<List<String>>> shopUrls(@FieldMap Map<String, String> map);

    /**
     * Returns a SplashList whose items each hold a live window of issueTime to offTime in
     * milliseconds.
     */
    @GET("my/splash_list")
    Observable<InfoResult<SplashList>> splashList(@QueryMap Map<String, String> map);
}
