package com.cz.wakkaa.api.auth.bean;

/**
 * Upload token: temporary storage credentials, the object to write and the URL it will have.
 */
public class AliResource {
    public String endpoint;
    public String bucket;
    public String objectKey;
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String expiration;
    public String url;

    public String getUrl() {
        return url;
    }
}
