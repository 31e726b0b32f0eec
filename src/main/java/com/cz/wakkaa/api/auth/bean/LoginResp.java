/*
 * Sign-in result that AccountManager persists whole: the user, the session and a weixinToken.
 */
package com.cz.wakkaa.api.auth.bean;

public class LoginResp {
    public UserInfo user;
    ///null 表示微信账号还没有用户
    public Session session;
    public String weixinToken;
}
