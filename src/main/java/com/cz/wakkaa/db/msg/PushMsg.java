package com.cz.wakkaa.db.msg;

public class PushMsg {
    // 消息池的key
    public String type;
    // 消息时间(ms)
    public long time;
    // 0 未读, 1 已读
    public int read;
    // 消息原始json
    public String content;
}
