/*
 * Keeps the current LoginResp in memory and mirrors it as JSON in the private "account"
 * preferences, so the first getInstance call restores the last sign-in. The user and session
 * getters return null while signed out. saveLoginResp updates both copies together.
 */
package com.cz.wakkaa.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.cz.wakkaa.api.auth.bean.LoginResp;
import com.cz.wakkaa.api.auth.bean.Session;
import com.cz.wakkaa.api.auth.bean.UserInfo;
import com.google.gson.Gson;

import library.common.App;

/**
 * @Title: AccountManager
 * @Description: (当前登录信息，保存在 SharedPreferences 中，重启后仍然有效)
 */
public class AccountManager {
    private static final String KEY_LOGIN_RESP = "loginResp";
    private static AccountManager instance;
    private LoginResp loginResp;

    private AccountManager() {
        // Gson returns null for a null string, so with nothing stored the app starts signed out.
        loginResp = new Gson().fromJson(preferences().getString(KEY_LOGIN_RESP, null), LoginResp.class);
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * null 表示退出登录
     */
    public void saveLoginResp(LoginResp resp) {
        // The memory copy changes first, so getters see the new value at once even though apply
        // writes in the background.
        loginResp = resp;
        // putString with a null value removes the key, so signing out leaves nothing to restore.
        preferences().edit().putString(KEY_LOGIN_RESP, resp == null ? null : new Gson().toJson(resp)).apply();
    }

    public LoginResp getLoginResp() {
        return loginResp;
    }

    public UserInfo getUser() {
        return loginResp == null ? null : loginResp.user;
    }

    public Session getSession() {
        return loginResp == null ? null : loginResp.session;
    }

    private SharedPreferences preferences() {
        // Looked up on each call from the App singleton, so it works before any Activity exists.
        return App.getInstance().getSharedPreferences("account", Context.MODE_PRIVATE);
    }
}
