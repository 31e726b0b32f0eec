/*
 * Base fragment that sends response messages to onSuccess or onFailure: InfoResult replies by
 * isSuccess, other objects as request errors with text from NetworkError. Error code "5" means the
 * login expired, so the saved login is cleared and quick login is started from the host activity
 * before onFailure still runs.
 */
package com.cz.wakkaa.base;

import android.os.Message;

import com.cz.wakkaa.logic.AccountManager;
import com.cz.wakkaa.ui.auth.QuickLoginActivity;

import library.common.framework.ui.activity.presenter.FragmentPresenter;
import library.common.framework.ui.activity.view.IDelegate;

public abstract class BaseFragment<T extends IDelegate> extends FragmentPresenter<T> {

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
                    QuickLoginActivity.startSingleTop(getActivity());
                    onFailure(msg.what, result.getResult(), result.getErrcode(),  result.getErrmsg());
                }else {
                    onFailure(msg.what, result.getResult(), result.getErrcode(),  result.getErrmsg());
                }
            }
        } else {
            onFailure(msg.what, msg.obj,  null,  NetworkError.errorMsg(getActivity().getApplicationContext(), msg.obj));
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
