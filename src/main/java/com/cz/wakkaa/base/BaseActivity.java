/*
 * Base activity that reports app start to the push agent in onCreate and turns each response
 * message into an onSuccess or onFailure call. An InfoResult reply is split by isSuccess; any
 * other object is treated as a request error whose text comes from NetworkError. Error code "5"
 * means the login expired, so the saved login is cleared and quick login opens before onFailure
 * still runs.
 */
package com.cz.wakkaa.base;

import android.os.Bundle;
import android.os.Message;

import com.cz.wakkaa.logic.AccountManager;
import com.cz.wakkaa.ui.auth.QuickLoginActivity;
import com.umeng.message.PushAgent;

import library.common.framework.ui.activity.presenter.ActivityPresenter;
import library.common.framework.ui.activity.view.IDelegate;

public abstract class BaseActivity<T extends IDelegate> extends ActivityPresenter<T> {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.obj instanceof InfoResult){
            InfoResult result = (InfoResult) msg.obj;
            if (result.isSuccess()){
                onSuccess(msg.what, result.getResult(), result.getErrcode());
            }else {
                if ("5".equals(result.getErrcode())) {
                    //登录过期
                    AccountManager.getInstance().saveLoginResp(null);
                    QuickLoginActivity.startSingleTop(this);
                    onFailure(msg.what, result.getResult(), result.getErrcode(),  result.getErrmsg());
                }else {
                    onFailure(msg.what, result.getResult(), result.getErrcode(),  result.getErrmsg());
                }
            }
        } else {
            // Non-InfoResult objects, such as exceptions, get a null errcode.
            onFailure(msg.what, msg.obj,  null,  NetworkError.errorMsg(getApplicationContext(), msg.obj));
        }
    }

    /**
     * Both hooks are empty; subclasses override what they need and branch on what.
     */
    protected void onSuccess(int what, Object result, String errcode){
    }

    protected void onFailure(int what, Object result, String errcode, String errmsg){
    }
}
