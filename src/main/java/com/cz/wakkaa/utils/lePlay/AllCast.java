/*
 * Wraps the Lelink SDK behind one object. The SDK has two parts: the service manager, which finds
 * devices, keeps the settings and holds paired-service records, and the player, which connects to
 * a device and plays media on it. The constructor sets up both before returning. Most methods then
 * forward straight to one of the two. Callers register listeners, browse, connect to a
 * LelinkServiceInfo that browsing found, and then start playback. Both playback methods fill in a
 * LelinkPlayerInfo, set it as the data source and then call start, in that order.
 */
package com.cz.wakkaa.utils.lePlay;

import android.content.Context;
import android.util.Log;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.IRelevantInfoListener;
import com.hpplay.sdk.source.api.LelinkPlayer;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.ILelinkServiceManager;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceManager;
import com.hpplay.sdk.source.browse.api.LelinkSetting;

import java.util.List;

/**
 * <p>投屏</p>
 **/
public class AllCast {

    /**
     * Obtained from the SDK's getInstance. It handles browsing, the SDK settings and the deletion
     * of paired-service records.
     */
    private ILelinkServiceManager mLelinkServiceManager;
    /**
     * Handles connect, disconnect and playback. It is created only after the manager has been
     * configured.
     */
    private LelinkPlayer mLelinkPlayer;

    /**
     * Media type of a video.
     */
    public static final int MEDIA_TYPE_VIDEO = 102;

    /**
     * All setup happens here, so both fields are non-null once the constructor returns.
     */
    public AllCast(Context context, String appID, String appSecret) {
        initLelinkService(context, appID, appSecret);
    }

    private void initLelinkService(Context context, String appID, String appSecret) {
        LelinkSetting setting = new LelinkSetting.LelinkSettingBuilder(
                "YOUR_LELINK_APP_ID",
                "YOUR_LELINK_APP_SECRET").build();
        // The settings and option are applied to the manager before the player is created and
        // before any browse call can run.
        mLelinkServiceManager = LelinkServiceManager.getInstance(context);
        mLelinkServiceManager.setDebug(true);
        mLelinkServiceManager.setLelinkSetting(setting);
        mLelinkServiceManager.setOption(65541, false);
        initLelinkPlayer(context);
    }

    /**
     * init lePlayer
     */
    private void initLelinkPlayer(Context context) {
        mLelinkPlayer = new LelinkPlayer(context);
    }

    public void setOnBrowseListener(IBrowseListener listener) {
        mLelinkServiceManager.setOnBrowseListener(listener);
    }

    public void setConnectListener(IConnectListener listener) {
        mLelinkPlayer.setConnectListener(listener);
    }

    public void setPlayerListener(ILelinkPlayerListener listener) {
        mLelinkPlayer.setPlayerListener(listener);
        // Each call to setPlayerListener also installs a relevant-info listener that only logs the
        // operation and its result under the tag "wu".
        mLelinkPlayer.setRelevantInfoListener(new IRelevantInfoListener() {
            @Override
            public void onSendRelevantInfoResult(int optype, String msg) {
                Log.e("wu", "【onSendRelevantInfoResult】option:" + optype + ", result:" + msg);
            }
        });
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        // Returns the SDK's list of services this player is connected to.
        return mLelinkPlayer.getConnectLelinkServiceInfos();
    }

    /**
     * 浏览
     *
     * @param type 浏览类型
     */
    public void browse(int type) {
        mLelinkServiceManager.browse(type);
    }

    /**
     * 停止浏览
     */
    public void stopBrowse() {
        mLelinkServiceManager.stopBrowse();
    }

    /**
     * 连接
     */
    public void connect(LelinkServiceInfo info) {
        mLelinkPlayer.connect(info);
    }

    public void disConnect(LelinkServiceInfo info) {
        // A null info is ignored, so disconnecting with no device selected does nothing. connect
        // has no such check.
        if (null != info) {
            mLelinkPlayer.disConnect(info);
        }
    }

    /**
     * 删除远程配对服务信息
     */
    public void deleteRemoteServiceInfo(LelinkServiceInfo info) {
        mLelinkServiceManager.deleteRemoteServiceInfo(info);
    }

    /**
     * start video in loop mode
     *
     * @param path    url or path 链接或者本地文件路径
     * @param isLocal is local path 设置地址是否是本地链接.
     */
    public void startWithLoopMode(String path, boolean isLocal) {
        // A local path and a URL go into different fields of the info, and each call sets only one
        // of them.
        LelinkPlayerInfo info = new LelinkPlayerInfo();
        if (isLocal) {
            info.setLocalPath(path);
        } else {
            info.setUrl(path);
        }
        // The media type is always video here, whatever the path points to.
        info.setType(MEDIA_TYPE_VIDEO);
        info.setLoopMode(1);
        // The data source has to be set before start, which plays whatever source was set last.
        mLelinkPlayer.setDataSource(info);
        mLelinkPlayer.start();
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
        LelinkPlayerInfo info = new LelinkPlayerInfo();
        // The caller picks the type, for example MEDIA_TYPE_VIDEO (102). The title is passed
        // through setOption under the SDK key shown.
        info.setType(type);
        info.setUrl(url);
        info.setOption(65542, title);
        mLelinkPlayer.setDataSource(info);
        mLelinkPlayer.start();
    }
}
