/*
 * Ids of the signed-in session and of its user, media and shop.
 */
package com.cz.wakkaa.api.auth.bean;

public class Session {
    public String id;
    public String userId;
    public String mediaId;
    public String shopId;
}
