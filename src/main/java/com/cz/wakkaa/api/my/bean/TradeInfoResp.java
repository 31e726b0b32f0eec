/*
 * Result of pre_create: the trade, the points offer and the available basic balance.
 */
package com.cz.wakkaa.api.my.bean;

import java.io.Serializable;

public class TradeInfoResp implements Serializable {
    public TradeInfo trade;
    public PointInfo pointInfo;
    public int availableBasicBalance;
}
