/*
 * Three flags choosing which balances to use. The constructor sets all three, so none has a
 * default.
 */
package com.cz.wakkaa.api.live.bean;

public class UseBalance {
    public boolean usePoint;
    public boolean useBasic;
    public boolean useApple;

    public UseBalance(boolean usePoint, boolean useBasic, boolean useApple) {
        this.usePoint = usePoint;
        this.useBasic = useBasic;
        this.useApple = useApple;
    }
}
