// Stand-in for the Tencent SuperPlayer demo: a key frame description of a cloud video (none come without the service).
package com.tencent.liteav.demo.play.bean;

public class TCPlayKeyFrameDescInfo {
}
