/*
 * Reward ranking page: the items arrive under list, with the ListInfo paging fields.
 */
package com.cz.wakkaa.api.live.bean;

import java.util.List;

public class LiveRewardRankResp extends ListInfo {
    public List<LiveRank> list;
}
