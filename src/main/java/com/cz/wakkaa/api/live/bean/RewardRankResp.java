/*
 * Live summary: the buyer count, the total reward in cents and a paged reward ranking.
 */
package com.cz.wakkaa.api.live.bean;

public class RewardRankResp {
    public int buyNum;
    ///打赏总额（分）
    public int rewardAmount;
    public ListResp<LiveRank> rewardRank;
}
