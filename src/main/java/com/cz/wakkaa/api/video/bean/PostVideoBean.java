package com.cz.wakkaa.api.video.bean;

/**
 * Shared with the web page: taskId and duration come from it, the upload state goes back to it.
 */
public class PostVideoBean {
    public Long taskId;
    ///0 上传中，1 已取消，2 已上传，3 失败
    public int status;
    ///秒
    public int duration;
    public String url;
    public String imageUrl;
}
