/*
 * Data for one video to play: a title, a direct URL, a cover image, the on-demand appid and
 * fileid, and optional alternative URLs.
 */
package com.cz.wakkaa.utils.superplayer;

import java.util.List;

public class VideoModel {
    public String title;
    public String videoURL;
    public String placeholderImage;
    // 点播服务的 appid
    public int appid;
    public String fileid;
    // 多码率地址, 可为null
    public List<VideoPlayerURL> multiVideoURLs;

    public static class VideoPlayerURL {
        public String title;
        public String url;
    }
}
