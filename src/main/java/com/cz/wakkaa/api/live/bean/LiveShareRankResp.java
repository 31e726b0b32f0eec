/*
 * Share ranking page: the items arrive under rankings rather than list.
 */
package com.cz.wakkaa.api.live.bean;

import java.util.List;

public class LiveShareRankResp extends ListInfo {
    public List<LiveRank> rankings;
}
