package com.cz.wakkaa.api.live.bean;

/**
 * One watched segment, in whole seconds; drag is -1 for a backward seek, 1 forward, 0 none.
 */
public class WatchesInfo {
    public int drag;
    public int watchTime;
    public int start;
    public int end;

    public WatchesInfo(int drag, int watchTime, int start, int end) {
        this.drag = drag;
        this.watchTime = watchTime;
        this.start = start;
        this.end = end;
    }
}
