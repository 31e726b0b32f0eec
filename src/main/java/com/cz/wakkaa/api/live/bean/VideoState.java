package com.cz.wakkaa.api.live.bean;

public class VideoState {
    ///秒
    public int currentTime;
    ///playing, pause, pause_first, playEnded
    public String playStatus;
    public float rate;
    public boolean audio;
    ///1 购买或切换音频，3 返回
    public int buyState;
}
