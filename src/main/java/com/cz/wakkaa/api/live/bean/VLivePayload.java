package com.cz.wakkaa.api.live.bean;

import java.io.Serializable;

public class VLivePayload implements Serializable {
    ///text 字段
    public String text;
    ///img 字段内容
    public String img;
    ///video 字段内容
    public String video;

    /**
     * Fields absent from a message stay null, and amount stays 0.0.
     */
    public double amount;

}
