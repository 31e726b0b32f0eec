/*
 * Turns each account call into a form or query map and hands the matching AuthApi Observable to
 * sendRequest, together with an R.id that tags the request. Each method uses its own id, fourteen
 * in all, so callers can tell the results apart. The api proxy is made once per instance in the
 * constructor, and no method returns a value. Every map value must be non-null, because Retrofit
 * rejects a null entry in a FieldMap; that rule is why wxToken is checked before it is put in the
 * map.
 */
package com.cz.wakkaa.logic;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.AuthApi;
import com.cz.wakkaa.base.WKBaseLogic;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: AuthLogic
 * @Description: (登录、注册、账号相关的Logic)
 */
public class AuthLogic extends WKBaseLogic {
    /**
     * Retrofit proxy for AuthApi, created in the constructor.
     */
    AuthApi api;

    public AuthLogic(Object target) {
        super(target);
        // Created after super(target), so the base class is set up before create is called.
        api = create(AuthApi.class);
    }

    /**
     * 发送登录验证码，account 为 区号-手机号
     */
    public void sendSigninCode(String account, String timestamp, String platform, String imei) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("timestamp", timestamp);
        map.put("platform", platform);
        map.put("imei", imei);
        // All four values go up as given, so none of them may be null.
        sendRequest(api.sendSigninCode(map), R.id.send_signin_code);
    }

    /**
     * 验证码登录
     */
    public void mobileSignin(String account, String code, String client, String wxToken) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("code", code);
        map.put("client", client);
        // Without a WeChat login before it there is no token, and a form field cannot be null.
        if (wxToken != null) {
            map.put("wxToken", wxToken);
        }
        sendRequest(api.mobileSignin(map), R.id.auth_mobile_signin);
    }

    /**
     * 客服电话
     */
    public void CSNewMobile() {
        Map<String, String> map = new HashMap<>();
        // An empty map, so the GET carries no query parameters.
        sendRequest(api.CSNewMobile(map), R.id.cs_mobile);
    }

    /**
     * 当前用户是否已绑定微信，"1" 已绑定
     */
    public void wxIsLinked() {
        Map<String, String> map = new HashMap<>();
        // Also sent with an empty map; the linked state comes back as a string.
        sendRequest(api.wxIsLinked(map), R.id.auth_wx_is_linked);
    }

    /**
     * 绑定微信，wx 为 Wx 的 JSON
     */
    public void wxLink(String wx, String client, String flag) {
        Map<String, String> map = new HashMap<>();
        map.put("wx", wx);
        map.put("client", client);
        map.put("flag", flag);
        // wx, client and flag are all required, since a null in any of them fails the request.
        sendRequest(api.wxLink(map), R.id.auth_signin_link);
    }

    /**
     * 用当前会话重新登录
     */
    public void newResignin() {
        Map<String, String> map = new HashMap<>();
        // Sent with an empty map; the answer is a fresh LoginResp.
        sendRequest(api.newResignin(map), R.id.auth_re_signin);
    }

    /**
     * 微信登录
     */
    public void newSigninWx(String wx, String client) {
        Map<String, String> map = new HashMap<>();
        map.put("wx", wx);
        map.put("client", client);
        // Tagged auth_signup even though it calls signin_wx, so handlers must listen for that id.
        sendRequest(api.newSigninWx(map), R.id.auth_signup);
    }

    /**
     * 校验找回密码的验证码，"0" 表示验证码不对
     */
    public void recoverpwdCode(String account, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("code", code);
        // This call only checks the code; passwd below sends the code again together with the new
        // password.
        sendRequest(api.recoverpwdCode(map), R.id.auth_recoverpwd_code);
    }

    /**
     * 发送找回密码验证码
     */
    public void sendRecoverpwdCode(String account, String timestamp, String platform, String imei) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("timestamp", timestamp);
        map.put("platform", platform);
        map.put("imei", imei);
        sendRequest(api.sendRecoverpwdCode(map), R.id.auth_send_recoverpwd_code);
    }

    /**
     * 设置新密码
     */
    public void passwd(String account, String password, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        map.put("code", code);
        sendRequest(api.passwd(map), R.id.auth_password);
    }

    /**
     * 修改资料，user 为 UserInfo 的 JSON
     */
    public void updateProfile(String user, int flag) {
        Map<String, String> map = new HashMap<>();
        // user is UserInfo JSON. Gson leaves out null fields by default, so only the fields that
        // were set reach the server.
        map.put("user", user);
        // The flag is sent as its decimal string; for example, 2 becomes "2".
        map.put("flag", String.valueOf(flag));
        sendRequest(api.updateProfile(map), R.id.auth_update_profile);
    }

    /**
     * 获取上传凭证
     */
    public void uploadToken(String type, String fileName, int size) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("fileName", fileName);
        // size is sent as a decimal string; as an int it cannot exceed 2147483647.
        map.put("size", String.valueOf(size));
        // Answers with an AliResource holding the temporary upload credentials and the final URL.
        sendRequest(api.uploadToken(map), R.id.auth_upload_token);
    }

    /**
     * 发送绑定手机验证码
     */
    public void sendLinkMobileCode(String account) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        // This only requests the code; sendLinkMobile then posts the account and the code to
        // auth/link_mobile.
        sendRequest(api.sendLinkMobileCode(map), R.id.auth_send_link_mobile_code);
    }

    /**
     * 绑定手机
     */
    public void sendLinkMobile(String account, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("code", code);
        // Tagged auth_send_link_mobile, which is separate from the auth_send_link_mobile_code id
        // used by the code request.
        sendRequest(api.sendLinkMobile(map), R.id.auth_send_link_mobile);
    }
}
