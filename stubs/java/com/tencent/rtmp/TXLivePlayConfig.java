// Stand-in for the Tencent LiteAV SDK: live player settings (defaults only).
package com.tencent.rtmp;

public class TXLivePlayConfig {
}
