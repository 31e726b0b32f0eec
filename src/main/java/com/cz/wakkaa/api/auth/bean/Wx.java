/*
 * Holds an app id and a code; wxLink takes this object serialized to JSON.
 */
package com.cz.wakkaa.api.auth.bean;

public class Wx {
    public String appId;
    public String code;

    public Wx(String appId, String code) {
        this.appId = appId;
        this.code = code;
    }
}
