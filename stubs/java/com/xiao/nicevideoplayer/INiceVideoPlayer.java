// Stand-in for the NiceVideoPlayer library: what a controller can ask of the player (positions in ms).
package com.xiao.nicevideoplayer;

public interface INiceVideoPlayer {

    void start();

    void restart();

    void pause();

    void seekTo(long pos);

    void setSpeed(float speed);

    boolean isIdle();

    boolean isPlaying();

    boolean isPaused();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    boolean isCompleted();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();
}
