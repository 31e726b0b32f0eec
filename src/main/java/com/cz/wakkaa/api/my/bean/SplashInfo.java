/*
 * One splash advert with an action URL, an active window, an optional video and images.
 */
package com.cz.wakkaa.api.my.bean;

import java.util.List;

public class SplashInfo {
    public String actionUrl;
    ///生效、下线时间（毫秒）
    public long issueTime;
    public long offTime;
    ///不为空时是视频广告
    public FileInfo video;
    public List<String> imgs;
}
