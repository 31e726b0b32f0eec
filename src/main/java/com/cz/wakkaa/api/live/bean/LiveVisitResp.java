/*
 * Serializable reply for visiting a live session: the session detail, a chat switch, websocket
 * addresses, several play URLs and a reward amount.
 */
package com.cz.wakkaa.api.live.bean;

import java.io.Serializable;
import java.util.List;

public class LiveVisitResp implements Serializable {
    public int nextTick;
    public LiveDetail live;
    public int chatEnabled;
    public List<String> websockets;

    public String playUrl;
    public String rtmpPlayUrl;
    public String hlsPlayUrl;
    public String playbackUrl;

    public int rewardAmount;
}
