package com.cz.wakkaa.api.my.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay request, under the keys WeChat's pay API uses.
 */
public class PayInfo {
    public String appid;
    public String partnerid;
    public String prepayid;
    @SerializedName("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
