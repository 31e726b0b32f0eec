/*
 * Holder for one local video, with its file path, duration and album name; VideoProvider fills it
 * from MediaStore.
 */
package com.cz.wakkaa.utils.VedioUtil.bean;

public class VideoItemBean {
    /**
     * File path read from the DATA column.
     */
    private String path;
    // 时长(ms)
    private long duration;
    // 相册名
    private String album;

    public VideoItemBean(String path, long duration, String album) {
        this.path = path;
        this.duration = duration;
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public String getAlbum() {
        return album;
    }
}
