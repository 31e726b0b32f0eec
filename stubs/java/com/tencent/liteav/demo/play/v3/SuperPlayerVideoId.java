// Stand-in for the Tencent SuperPlayer demo: a cloud video file id.
package com.tencent.liteav.demo.play.v3;

public class SuperPlayerVideoId {

    public String fileId;
}
