// Stand-in for the Lelink cast SDK: connects to the stand-in receivers and casts to them; every connect and play succeeds.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.util.Log;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class LelinkPlayer {

    private static final int PROTOCOL_LELINK = 1;
    private static final int DISCONNECT_NORMAL = 212000;

    private final List<LelinkServiceInfo> connected = new ArrayList<>();
    private IConnectListener connectListener;
    private ILelinkPlayerListener playerListener;
    private LelinkPlayerInfo dataSource;

    public LelinkPlayer(Context context) {
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayerListener(ILelinkPlayerListener listener) {
        playerListener = listener;
    }

    /**
     * The stand-in receivers send no extra answers.
     */
    public void setRelevantInfoListener(IRelevantInfoListener listener) {
    }

    public List<LelinkServiceInfo> getConnectLelinkServiceInfos() {
        return connected;
    }

    public void connect(LelinkServiceInfo info) {
        if (!connected.contains(info)) {
            connected.add(info);
        }
        if (connectListener != null) {
            connectListener.onConnect(info, PROTOCOL_LELINK);
        }
    }

    public void disConnect(LelinkServiceInfo info) {
        if (connected.remove(info) && connectListener != null) {
            connectListener.onDisconnect(info, DISCONNECT_NORMAL, 0);
        }
    }

    public void setDataSource(LelinkPlayerInfo info) {
        dataSource = info;
    }

    /**
     * Plays when a receiver is connected and there is media to send to it; each receiver logs what it plays.
     */
    public void start() {
        if (connected.isEmpty() || dataSource == null || dataSource.url == null) {
            return;
        }
        for (LelinkServiceInfo info : connected) {
            Log.i("LelinkPlayer", info.getName() + " plays " + dataSource.url);
        }
        if (playerListener != null) {
            playerListener.onLoading();
            playerListener.onStart();
        }
    }
}
