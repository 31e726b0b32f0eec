/*
 * Holds the customer-service phone number returned by auth/cs_mobile.
 */
package com.cz.wakkaa.api.auth.bean;

public class CSResp {
    ///客服电话
    public String mobile;
}
