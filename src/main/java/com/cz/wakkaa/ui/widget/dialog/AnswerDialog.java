/*
 * Bottom-sheet dialog that loads one of two message lists for a live session and sends new text
 * messages into it. The create factory stores type, liveId and bundleId in the fragment arguments,
 * onAttach copies them back into fields, and onCreate styles the window, obtains a LiveLogic and
 * requests the first page using the delegate's marker and limit. Results come back through
 * onSuccess and onFailure, keyed by resource id, and are routed to the AnswerDelegate as list
 * data, a cleared input or an error toast.
 */
package com.cz.wakkaa.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.cz.wakkaa.R;
import com.cz.wakkaa.api.live.bean.ListResp;
import com.cz.wakkaa.api.live.bean.MsgInfo;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.logic.LiveLogic;
import com.cz.wakkaa.ui.widget.dialog.view.AnswerDelegate;

public class AnswerDialog  extends BaseDialog<AnswerDelegate> {

    private LiveLogic liveLogic;
    /**
     * Selects the list that getMsgList requests: 0 for ask messages, 1 for user messages; it stays
     * 0 when the arguments lack it.
     */
    public int type = 0;
    public String liveId;
    public String bundleId;

    /**
     * Values travel in the fragment arguments rather than in constructor parameters; onAttach
     * reads them back under the same keys.
     */
    public static AnswerDialog create(int type, String liveId, String bundleId) {
        AnswerDialog answerDialog = new AnswerDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("liveId", liveId);
        bundle.putString("bundleId", bundleId);
        answerDialog.setArguments(bundle);
        return answerDialog;
    }

    @Override
    protected Class<AnswerDelegate> getDelegateClass() {
        return AnswerDelegate.class;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        // With no arguments the fields keep their defaults: type 0 and null ids.
        if(arguments!=null){
            type = arguments.getInt("type", 0);
            liveId = arguments.getString("liveId");
            bundleId = arguments.getString("bundleId");
        }
    }

    @Override
    protected void onCreate() {
        initDialog();
        // liveLogic must be assigned before getMsgList runs, because every request goes through
        // it; refresh true asks for the first page.
        liveLogic = findLogic(new LiveLogic(this));
        getMsgList(true, viewDelegate.marker, viewDelegate.limit);
    }

    private void initDialog() {
        Dialog dialog = getDialog();
        if (null != dialog) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (null != window) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // MATCH_PARENT width with BOTTOM gravity makes the dialog a full-width sheet at
                // the bottom of the screen.
                params.gravity = Gravity.BOTTOM;
                params.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(params);
                // A ColorDrawable with no color is transparent, so the layout's own background
                // shows instead of the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable());
            }
        }
    }

    public int getType() {
        return type;
    }

    public void getMsgList(boolean refresh, String marker, int limit){
        // A type other than 0 or 1 sends no request at all.
        if(type == 0){
            liveLogic.askMsg(liveId, refresh, marker, limit);
        }else if(type == 1){
            liveLogic.userMsg(liveId, refresh, marker, limit);
        }
    }

    /**
     * 发送留言
     */
    public void sendTextMsg(boolean myself, String text) {
        MsgInfo textMsg = new MsgInfo(myself);
        textMsg.text = text;
        // The MsgInfo is serialised with fastjson and sent as a single JSON string together with
        // liveId.
        liveLogic.sendLiveMsg(liveId, JSONObject.toJSONString(textMsg));
    }

    @Override
    protected void onSuccess(int resultId, Object obj, String errcode) {
        super.onSuccess(resultId, obj, errcode);
        ListResp listResp;
        switch (resultId) {
            case R.id.live_ask_msgs: //提问消息
            case R.id.live_user_msgs://用户留言
                // Both list requests return a ListResp that goes to the delegate unchanged.
                listResp = (ListResp) obj;
                viewDelegate.setChatMsg(listResp);
                break;
            // On success the input is cleared and the list is reloaded with the sent message.
            case R.id.live_send_live_msg: // 发送成功
                viewDelegate.clearEdit();
                viewDelegate.addItemData();
                break;
        }
    }

    @Override
    protected void onFailure(int resultId, Object obj, String errCode, String errMsg) {
        super.onFailure(resultId, obj, errCode, errMsg);
        switch (resultId) {
            case R.id.live_ask_msgs: //提问消息
            case R.id.live_send_live_msg:// 发送失败
            case R.id.live_user_msgs://用户留言
                // Every handled failure stops the refresh indicator before showing the server's
                // message.
                viewDelegate.stopRefreshing();
                viewDelegate.showToast(errMsg);
                break;
        }
    }

}
