/*
 * Base dialog that sends response messages to onSuccess or onFailure like the activity base, but
 * error code "5" gets no login handling here; non-InfoResult objects take their text from
 * NetworkError using the host activity's application context.
 */
package com.cz.wakkaa.base;

import android.os.Message;

import library.common.framework.ui.activity.presenter.DialogPresenter;
import library.common.framework.ui.activity.view.IDelegate;

public abstract class BaseDialog<T extends IDelegate> extends DialogPresenter<T> {

    @Override
    protected void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.obj instanceof InfoResult){
            InfoResult result = (InfoResult) msg.obj;
            if (result.isSuccess()){
                onSuccess(msg.what, result.getResult(), result.getErrcode());
            }else {
                onFailure(msg.what, result.getResult(), result.getErrcode(),  result.getErrmsg());
            }
        } else {
            onFailure(msg.what, msg.obj,  null,  NetworkError.errorMsg(getActivity().getApplicationContext(), msg.obj));
        }
    }

    protected void onSuccess(int what, Object result, String errcode){}

    protected void onFailure(int what, Object result, String errcode, String errmsg){}
}
