/*
 * Share card for a live room returned by live/share: title, intro, image and link.
 */
package com.cz.wakkaa.api.auth.bean;

public class LiveShareInfo {
    public String title;
    public String intro;
    public String img;
    public String url;
}
