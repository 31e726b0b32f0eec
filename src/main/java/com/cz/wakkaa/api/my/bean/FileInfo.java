package com.cz.wakkaa.api.my.bean;

import java.io.Serializable;

/**
 * A stored file (the APK of a new version, the video of a splash advert).
 */
public class FileInfo implements Serializable {
    public String url;
}
