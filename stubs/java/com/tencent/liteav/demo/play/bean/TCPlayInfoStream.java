// Stand-in for the Tencent SuperPlayer demo: one stream of a cloud video.
package com.tencent.liteav.demo.play.bean;

public class TCPlayInfoStream {

    public String url;

    public String getUrl() {
        return url;
    }
}
