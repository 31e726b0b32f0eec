/*
 * A process-wide singleton that owns one AllCast and registers itself as its browse and connect
 * listener. It turns SDK callbacks into Messages carrying a what code and a MessageDeatail, and
 * posts them to a Handler on the main looper. That Handler passes them to a single
 * IUIUpdateListener. The codes sent are 1 for devices found, 3 for a successful browse with an
 * empty list, 10 for a connection with its service info attached, and 12 for a disconnect. The
 * public browse, connect, disconnect and playback methods only forward to AllCast, and results
 * come back later through these callbacks.
 */
package com.cz.wakkaa.utils.lePlay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

public class LelinkHelper implements IBrowseListener, IConnectListener {

    /**
     * Created on the first getInstance call. Later calls return it as is and ignore their context.
     */
    private static LelinkHelper instance;
    private AllCast mAllCast;
    /**
     * The list from the latest onBrowse call, stored even when the result code is not 1 or the
     * list is null. getInfos returns this same reference.
     */
    private List<LelinkServiceInfo> mInfos;

    public static LelinkHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LelinkHelper(context);
        }
        return instance;
    }
    /**
     * A field initializer, so it exists before the constructor registers listeners. Because it is
     * bound to the main looper, onUpdate runs on the UI thread.
     */
    private UIHandler mUIHandler = new UIHandler(Looper.getMainLooper());

    private LelinkHelper(Context context) {
        // The application context is passed so the singleton does not keep a reference to the
        // caller's context.
        mAllCast = new AllCast(context.getApplicationContext(), "YOUR_LELINK_APP_ID", "YOUR_LELINK_APP_SECRET");
        mAllCast.setOnBrowseListener(this);
        mAllCast.setConnectListener(this);
        mAllCast.setPlayerListener(mPlayerListener);
    }

    /**
     * Only one listener is kept, and a new one replaces the old one.
     */
    public void setUIUpdateListener(IUIUpdateListener listener){
        mUIHandler.setUIUpdateListener(listener);
    }

    public List<LelinkServiceInfo> getInfos() {
        return mInfos;
    }

    private static class UIHandler extends Handler {

        private IUIUpdateListener mUIUpdateListener;

        private UIHandler(Looper looper) {
            super(looper);
        }

        private void setUIUpdateListener(IUIUpdateListener listener) {
            mUIUpdateListener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message this class sends carries a MessageDeatail in obj, which is what this
            // cast relies on.
            MessageDeatail detail = (MessageDeatail) msg.obj;
            // Messages that arrive while no listener is set are dropped without being queued
            // again.
            if (mUIUpdateListener != null) {
                mUIUpdateListener.onUpdate(msg.what, detail);
            }
        }
    }

    /**
     * Handed to AllCast as the player listener. Every callback is empty, so playback events never
     * reach the UI handler.
     */
    private ILelinkPlayerListener mPlayerListener = new ILelinkPlayerListener() {
        @Override
        public void onCompletion() {

        }

        @Override
        public void onError(int i, int i1) {

        }

        @Override
        public void onInfo(int i, int i1) {

        }

        @Override
        public void onLoading() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onPositionUpdate(long l, long l1) {

        }

        @Override
        public void onSeekComplete(int i) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onVolumeChanged(float v) {

        }
    };

    private Message buildMessageDetail(int flag, String txt) {
        return buildMessageDetail(flag, txt, null);
    }

    /**
     * Message.obtain takes a message from the pool. The detail's obj is null except for connect
     * messages, which carry the service info.
     */
    private Message buildMessageDetail(int flag, String txt, Object info) {
        Message msg = Message.obtain();
        msg.what = flag;
        MessageDeatail messageDeatail = new MessageDeatail();
        messageDeatail.text = txt;
        messageDeatail.obj = info;
        msg.obj = messageDeatail;
        return msg;
    }

    /**
     * 搜索设备回调
     *
     * @param resultCode 1 表示成功，其他失败
     * @param list       搜索到的设备
     */
    @Override
    public void onBrowse(int resultCode, List<LelinkServiceInfo> list) {
        Log.e("wu", "【IBrowseListener】list:" + (list == null ? null : list.size()));
        mInfos = list;
        if (resultCode == 1) {    //已授权
            StringBuilder sb = new StringBuilder();
            // A successful browse with a null list stores null and sends nothing.
            if (null != mInfos) {
                for (LelinkServiceInfo info : mInfos) {
                    sb.append("name：" + info.getName()).append(" uid: " + info.getUid()).append(" type:" + info.getTypes()).append("\n");
                }
                if (null != mUIHandler) {
                    String text = sb.toString();
                    Message message = null;
                    // The text has one line per device with its name, uid and types, and is empty
                    // when no device was found.
                    if (mInfos.isEmpty()) { //mInfos为空，那就是显示没有...
                        message = buildMessageDetail(3, text);
                    } else {    //显示列表
                        message = buildMessageDetail(1, text);
                    }
                    mUIHandler.sendMessage(message);
                }
            }
        } else {  //没有授权
            Log.e("wu", "【IBrowseListener】browse error:Auth error");
        }
    }

    @Override
    public void onConnect(LelinkServiceInfo lelinkServiceInfo, int pointType) {
        // Point types 1, 3 and 5 get their own labels, and any other value is reported as "IM".
        String typeTxt = "IM";
        if (pointType == 1) {
            typeTxt = "Lelink";
        } else if (pointType == 3) {
            typeTxt = "DLNA";
        } else if (pointType == 5) {
            typeTxt = "NEW_LELINK";
        }
        String text = "";
        // A device with an empty name is reported as a pin-code connection.
        if (TextUtils.isEmpty(lelinkServiceInfo.getName())) {
            text = "pin码连接" + typeTxt + "成功";
        } else {
            text = lelinkServiceInfo.getName() + "连接" + typeTxt + "成功";
        }
        Log.e("wu", "【IConnectListener】【onConnect】text:" + text);
        // Sends code 10 with the service info attached, so the UI can keep track of the connected
        // device.
        mUIHandler.sendMessage(buildMessageDetail(10, text, lelinkServiceInfo));
    }

    /**
     * 连接断开回调
     *
     * @param info 断开的设备
     * @param type 断开类型：212000 正常断开，212011 出错
     * @param code 出错时的原因码
     */
    @Override
    public void onDisconnect(LelinkServiceInfo info, int type, int code) {
        // The text stays null for any other type, or for error codes outside 212011 to 212015. For
        // example, type 212011 with code 212013 gives the name plus "连接拒绝" (connection refused). A
        // message is sent even when the text is null.
        String text = null;
        if (type == 212000) {
            if (TextUtils.isEmpty(info.getName())) {
                text = "pin码连接断开";
            } else {
                text = info.getName() + "连接断开";
            }
        } else if (type == 212011) {
            if (code == 212011) {
                text = info.getName() + "连接失败";
            } else if (code == 212012) {
                text = info.getName() + "等待确认";
            } else if (code == 212013) {
                text = info.getName() + "连接拒绝";
            } else if (code == 212014) {
                text = info.getName() + "连接超时";
            } else if (code == 212015) {
                text = info.getName() + "连接黑名单";
            }
        }
        if (null != mUIHandler) {
            mUIHandler.sendMessage(buildMessageDetail(12, text));
        }
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        return mAllCast.getConnectInfos();
    }

    /**
     * 浏览
     *
     * @param type 浏览类型
     */
    public void browse(int type) {
        // Found devices arrive later through onBrowse, not as a return value.
        mAllCast.browse(type);
    }

    /**
     * 停止浏览
     */
    public void stopBrowse() {
        mAllCast.stopBrowse();
    }

    /**
     * 连接
     */
    public void connect(LelinkServiceInfo info) {
        // The outcome arrives later through onConnect or onDisconnect.
        mAllCast.connect(info);
    }

    public void disConnect(LelinkServiceInfo info) {
        mAllCast.disConnect(info);
    }

    /**
     * 删除远程配对服务信息
     */
    public void deleteRemoteServiceInfo(LelinkServiceInfo info) {
        mAllCast.deleteRemoteServiceInfo(info);
    }

    /**
     * start video in loop mode
     *
     * @param path    url or path 链接或者本地文件路径
     * @param isLocal is local path 设置地址是否是本地链接.
     */
    public void startWithLoopMode(String path, boolean isLocal) {
        mAllCast.startWithLoopMode(path, isLocal);
    }

    /**
     * set net url
     * 投递媒体
     *
     * @param url   媒体链接
     * @param type  媒体类型
     * @param title 媒体标题
     */
    public void playNetMedia(String url, int type, String title) {
        mAllCast.playNetMedia(url, type, title);
    }

}
