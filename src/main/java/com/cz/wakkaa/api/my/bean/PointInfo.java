/*
 * Points offer for a trade. For example, a deduction of 500 cents spends 500/10 = 50 points.
 */
package com.cz.wakkaa.api.my.bean;

import java.io.Serializable;

public class PointInfo implements Serializable {
    ///积分抵扣金额（分），抵扣积分为 deduction/10
    public int deduction;
    public int bonus;
    ///可用积分
    public int available;
}
