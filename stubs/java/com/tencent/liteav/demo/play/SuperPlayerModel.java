// Stand-in for the Tencent SuperPlayer demo: what to play, by URL(s) or by cloud file id.
package com.tencent.liteav.demo.play;

import com.tencent.liteav.demo.play.v3.SuperPlayerVideoId;

import java.util.ArrayList;

public class SuperPlayerModel {

    public int appId;
    public String title;
    public String url;
    public String qualityName;
    public ArrayList<SuperPlayerURL> multiURLs;
    public int playDefaultIndex;
    public SuperPlayerVideoId videoId;

    public static class SuperPlayerURL {
        public String url;
        public String qualityName;

        public SuperPlayerURL(String url, String qualityName) {
            this.url = url;
            this.qualityName = qualityName;
        }
    }
}
