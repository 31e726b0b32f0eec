// Stand-in for the Tencent LiteAV SDK: on-demand player settings (defaults only).
package com.tencent.rtmp;

public class TXVodPlayConfig {
}
