/*
 * Serializable share content: title, description, image URL and link.
 */
package com.cz.wakkaa.api.auth.bean;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    public String title;
    public String desc;
    public String imgUrl;
    public String shareLink;
}
