/*
 * A ranked user with a reward amount and an invite count; the reward and share rankings both use
 * this type.
 */
package com.cz.wakkaa.api.live.bean;

import com.cz.wakkaa.api.auth.bean.UserInfo;

public class LiveRank {
    public UserInfo user;
    ///打赏金额（分）
    public int amount;
    ///邀约人数
    public int num;
}
