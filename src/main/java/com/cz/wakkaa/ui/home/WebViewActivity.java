/*
 * Runs a web page screen that either opens a URL from the launch intent or, for three typed modes,
 * first fetches content through MyLogic and shows it when the answer arrives. The static start
 * methods put "title" and either "url" or "type" into the intent. onCreate reads them back, sets
 * the title and calls requestData. Answers come back through onSuccess keyed by request id: HTML
 * strings or a URL go to the web view delegate, and message-store results from MsgLogic go to
 * delegate methods. Event-bus messages, activity results and back presses are all handed to the
 * delegate.
 */
package com.cz.wakkaa.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.BaseActivity;
import com.cz.wakkaa.db.msg.MsgAllItem;
import com.cz.wakkaa.db.msg.MsgsInfo;
import com.cz.wakkaa.db.msg.PushMsg;
import com.cz.wakkaa.logic.MsgLogic;
import com.cz.wakkaa.logic.MyLogic;
import com.cz.wakkaa.ui.home.view.WebViewDelegate;
import com.cz.wakkaa.utils.EventBusHelper;

import java.util.List;

import library.common.util.LogUtils;

public class WebViewActivity extends BaseActivity<WebViewDelegate> {
    MyLogic myLogic;
    MsgLogic msgLogic;


    /**
     * Values for the "type" extra. A launch without that extra reads as 0, which matches none of
     * them, so requestData loads the url extra instead.
     */
    public static int TYPE_ABOUT_US = 1;
    public static int TYPE_USER_PROTOCOL = 2;
    public static int TYPE_MESSAGE = 3;

    private String title, url;
    private int type;
    /**
     * Set to true only by the message-list branch of requestData, and nothing in this class resets
     * it.
     */
    public boolean isPush = false;

    /**
     * No "type" extra is written, so type reads 0 in onCreate and the given url is loaded
     * directly.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);

    }


    public static void start(Context context, String url) {
        start(context, "", url);
    }

    public static void start(Context context, int type) {
        start(context, "", type);
    }

    /**
     * No "url" extra is written, so url reads null; the typed branches of requestData never use
     * it.
     */
    public static void start(Context context, String title, int type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected Class<WebViewDelegate> getDelegateClass() {
        return WebViewDelegate.class;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both logic objects must exist before requestData runs, because the typed branches call
        // myLogic at once.
        myLogic = findLogic(new MyLogic(this));

        msgLogic = findLogic(new MsgLogic(this));

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // A default of 0 selects the plain-URL branch of requestData.
        type = getIntent().getIntExtra("type", 0);
        viewDelegate.setTitle(title);
        requestData();
        // Registration comes after the first request is sent and is undone in onDestroy; until
        // then onEventMainThread gets no events.
        EventBusHelper.register(this);
    }

    /**
     * Also the retry action from onFailure, re-run with the same type. Typed branches show the
     * loader and leave hiding it to onSuccess, or its turn into the error view to onFailure.
     */
    public void requestData() {
        if (type == TYPE_ABOUT_US) {
            viewDelegate.showLoadView();
            myLogic.aboutUs();
        } else if (type == TYPE_USER_PROTOCOL) {
            viewDelegate.showLoadView();
            myLogic.terms();
        } else if (type == TYPE_MESSAGE) {
            isPush = true;
            viewDelegate.showLoadView();
            myLogic.msgsUrl();
        } else {
            viewDelegate.loadUrl(url);
        }
    }

    /**
     * The methods below are public pass-throughs to MsgLogic for callers outside this class; each
     * answer returns through onSuccess under the matching msg_* id.
     */
    public void findAll(List<String> types) {
        msgLogic.findAll(types);
    }

    public void findMsgs(String key, long marker, int limit) {
        msgLogic.findMsgs(key, marker, limit);
    }

    public void addMsg(PushMsg msg) {
        msgLogic.addMsg(msg);
    }

    public void readMsg(String key) {
        msgLogic.readMsg(key, 1);
    }

    public void clearMsg(String key) {
        msgLogic.clearMsg(key);
    }

    @Override
    protected void onSuccess(int requestCode, Object result, String msg) {
        super.onSuccess(requestCode, result, msg);
        switch (requestCode) {
            case R.id.my_about_us:
                viewDelegate.hideLoadView();
                String response = (String) result;
                viewDelegate.loadDataWithBaseURL(response);
                break;
            case R.id.my_msgs_url:
                viewDelegate.hideLoadView();
                String msgUrl = (String) result;
                viewDelegate.loadUrl(msgUrl);
                break;
            case R.id.my_terms:
                viewDelegate.hideLoadView();
                String terms = (String) result;
                viewDelegate.loadDataWithBaseURL(terms);
                break;
            case R.id.msg_find_all:
                // This cast is unchecked, so a list of another element type would only fail when
                // the delegate reads the items.
                List<MsgAllItem> msgAllItems = (List<MsgAllItem>) result;
                viewDelegate.setMsgAllData(msgAllItems);
                break;
            case R.id.msg_find_msgs:
                MsgsInfo msgsInfo = (MsgsInfo) result;
                viewDelegate.setMsgsInfoData(msgsInfo);
                break;
            case R.id.msg_add:
                String addMsgResult = (String) result;
                viewDelegate.addMsg(addMsgResult);
                break;
            case R.id.msg_read:
                String readMsgResult = (String) result;
                viewDelegate.readMsg(readMsgResult);
                break;
            case R.id.msg_clear:
                String clearMsgResult = (String) result;
                viewDelegate.clear(clearMsgResult);
                break;
            case R.id.msg_unread_msgs:
                // The unread count is only logged and does not change the screen.
                int unreadMsgsNum = (Integer) result;
                LogUtils.d("pushMsg msgs num = " + unreadMsgsNum);
                break;
        }
    }

    @Override
    protected void onFailure(int requestCode, Object result, String failMsg, String msg) {
        super.onFailure(requestCode, result, failMsg, msg);
        // The about-us, terms and message-URL failures get an error view with retry. Other request
        // ids fall through with no handling here.
        switch (requestCode) {
            case R.id.my_about_us:
            case R.id.my_terms:
            case R.id.my_msgs_url:
                // Retrying calls requestData with the unchanged type, so the same request is sent
                // again. The toast repeats the message shown in the error view.
                viewDelegate.showLoadError(msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData();
                    }
                });
                viewDelegate.showToast(msg);
                break;
        }
    }

    @Override
    public void onEventMainThread(Message msg) {
        super.onEventMainThread(msg);
        viewDelegate.onEventMainThread(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        viewDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onBackPressed() {
        viewDelegate.goBack();
    }
}
