// Stand-in for the Tencent LiteAV SDK: global settings; the stand-in players need no app id.
package com.tencent.rtmp;

public class TXLiveBase {

    public static void setAppID(String appId) {
    }
}
