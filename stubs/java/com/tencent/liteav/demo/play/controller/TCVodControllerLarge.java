// Stand-in for the Tencent SuperPlayer demo: its full-screen controller, named only as a field type.
package com.tencent.liteav.demo.play.controller;

public class TCVodControllerLarge {
}
