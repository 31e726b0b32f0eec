/*
 * Update info from my/check_update. It is Serializable, and its file link is preferred over url.
 */
package com.cz.wakkaa.api.my.bean;

import java.io.Serializable;

public class VersionInfo implements Serializable {
    public String version;
    public String notes;
    ///1 强制更新
    public int force;
    public String url;
    ///优先使用的下载地址
    public FileInfo file;
}
