/*
 * Wraps a PayInfo under the payInfo key.
 */
package com.cz.wakkaa.api.my.bean;

public class PayInfoResp {
    public PayInfo payInfo;
}
