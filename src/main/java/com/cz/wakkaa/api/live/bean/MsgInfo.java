/*
 * Options for an outgoing message; the constructor sets only the ask flag, leaving the ids at zero
 * and the text null.
 */
package com.cz.wakkaa.api.live.bean;

public class MsgInfo {
    // 是否是提问
    public boolean ask;
    // 视频资料id
    public int videoMaterialId;
    // 图片资料id
    public int imgMaterialId;
    // 回复消息id
    public int replyToId;
    public String text;

    public MsgInfo(boolean ask) {
        this.ask = ask;
    }
}
