/*
 * Wraps the UseBalance choice of which balances to spend on a trade.
 */
package com.cz.wakkaa.api.live.bean;

public class TradeInput {
    public UseBalance useBalance;

    public TradeInput(UseBalance useBalance) {
        this.useBalance = useBalance;
    }
}
