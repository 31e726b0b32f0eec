/*
 * One live chat entry. Its type selects reward, text or join, and amount is cents held as a
 * double.
 */
package com.cz.wakkaa.api.live.bean;

public class LiveChatMsg {
    ///0 打赏，1 文本，2 加入
    public int type;
    public String detail;
    public String avatar;
    public String id;
    public String name;
    public String message;
    public int contentColor;
    ///金额（分）
    public double amount;
}
