/*
 * Retrofit declarations of the login and account endpoints. Each returns an Observable of the
 * InfoResult envelope around its typed result. Every method takes a single Map<String, String>:
 * POST methods send it as form fields (FormUrlEncoded with FieldMap) and GET methods send it as
 * query parameters. AuthLogic builds these maps and passes them in unchanged.
 */
package com.cz.wakkaa.api.auth;

import com.cz.wakkaa.api.auth.bean.AliResource;
import com.cz.wakkaa.api.auth.bean.CSResp;
import com.cz.wakkaa.api.auth.bean.LoginResp;
import com.cz.wakkaa.api.auth.bean.UserInfo;
import com.cz.wakkaa.api.auth.bean.WxLinkResp;
import com.cz.wakkaa.base.InfoResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 登录、账号相关接口
 */
public interface AuthApi {
    @FormUrlEncoded
    @POST("auth/send_signin_code")
    Observable<InfoResult<String>> sendSigninCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("auth/mobile_signin")
    Observable<InfoResult<LoginResp>> mobileSignin(@FieldMap Map<String, String> map);

    /**
     * AuthLogic calls this with an empty map, so the request carries no query parameters.
     */
    @GET("auth/cs_mobile")
    Observable<InfoResult<CSResp>> CSNewMobile(@QueryMap Map<String, String> map);

    @GET("auth/wx_is_linked")
    Observable<InfoResult<String>> wxIsLinked(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("auth/wx_link")
    Observable<InfoResult<WxLinkResp>> wxLink(@FieldMap Map<String, String> map);

    /**
     * Also called with an empty map, and it answers with a full LoginResp.
     */
    @GET("auth/resignin")
    Observable<InfoResult<LoginResp>> newResignin(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("auth/signin_wx")
    Observable<InfoResult<LoginResp>> newSigninWx(@FieldMap Map<String, String> map);

    /**
     * Checks a recovery code; send_recoverpwd_code, next, is the call that requests one.
     */
    @FormUrlEncoded
    @POST("auth/recoverpwd_code")
    Observable<InfoResult<String>> recoverpwdCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("auth/send_recoverpwd_code")
    Observable<InfoResult<String>> sendRecoverpwdCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("auth/passwd")
    Observable<InfoResult<String>> passwd(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("auth/update_profile")
    Observable<InfoResult<UserInfo>> updateProfile(@FieldMap Map<String, String> map);

    /**
     * Answers with an AliResource holding temporary storage credentials, the object key and the
     * final URL.
     */
    @FormUrlEncoded
    @POST("auth/upload_token")
    Observable<InfoResult<AliResource>> uploadToken(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("auth/send_link_mobile_code")
    Observable<InfoResult<String>> sendLinkMobileCode(@FieldMap Map<String, String> map);

    /**
     * Despite its name this posts to auth/link_mobile, the step that submits the code;
     * sendLinkMobileCode is the one that asks for it.
     */
    @FormUrlEncoded
    @POST("auth/link_mobile")
    Observable<InfoResult<String>> sendLinkMobile(@FieldMap Map<String, String> map);
}
