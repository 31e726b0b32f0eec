/*
 * Serializable payload of a chat message, where one class holds room and user ids, IM app and
 * signing fields, the sender's nick and avatar, an amount and text.
 */
package com.cz.wakkaa.api.live.bean;

import java.io.Serializable;

public class PayLoad implements Serializable {

    /**
     * 文本消息 返回字段
     */
    ///房间ID
    public String room;

    public String id;
    public String roomId;
    public String userId;
    public String rtcAppId;
    public String appId;///腾讯云用户IMAppId
    public int bizid;///腾讯云信 BizId
    public String userSig;
    public String privateMapKey;
    public String nick;///昵称
    public String avatar;
    public double amount;



    public String text;
    public String username;

}
