/*
 * Per-viewer state in a live room: the mute flag, the reward total and the invite clicks.
 */
package com.cz.wakkaa.api.live.bean;

public class AudienceInfo {
    ///1 已禁言
    public int mute;
    ///打赏金额（分）
    public int rewardAmount;
    ///邀约点击数
    public int shareClickNum;
}
