/*
 * Payment outcome returned by the reward and trade calls: a paid flag and the pay request fields.
 */
package com.cz.wakkaa.api.live.bean;

import com.cz.wakkaa.api.my.bean.PayInfo;

public class StorePayResp {
    ///1 已用余额支付
    public int paid;
    public PayInfo payInfo;
}
