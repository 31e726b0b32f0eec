package com.cz.wakkaa.api.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so it can be carried inside LiveVisitResp, which is Serializable too.
 */
public class LiveDetail implements Serializable {

    /// 当前登录用户是否已付款
    public int paid;
    public int id;
    public String title;
    public String notice;
    public String talkSubject;
    public int type;

    /// 1 横版2 竖版
    public int landscape;
    public String startAt;
    public String endAt;
    public Trainer trainer;
    /**
     * 直播状态
     * 3：直播状态，1:待开播，2:停播，5:直播结束，6：已售罄，7：已点播，4：结束关播
     */
    public int state;

    /// 当前会话产生的佣金
    public int rewardAccount;
    /// 直播的方式
    /// 0 : 图片, 1:视频, 2: 音频
    public int liveType;
   //// 直播状态 1-普通直播（公开） 11-电话直播（私密）
    public int liveState;
    ///当前正在聊天的用户数量 直播等级1-普通直播（公开）和 直播等级11-电话直播（私密）使用
    public int talking;

    ///是否显示聊天窗 0-关闭 1-开启
    public int selling;

    public int visitNum;
    public int buyNum;
    public Media media;
    public List<Product> products;

    public String createdAt;
    public String playbackUrl;
    /**
     * Boxed Double, so price is null when absent, and unboxing it without a null check throws.
     */
    public Double price;

}
