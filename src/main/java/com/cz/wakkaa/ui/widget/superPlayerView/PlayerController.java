/*
 * Full-screen controls built in code on top of TCVodControllerBase. Every button forwards to
 * mVodController, which must be set through setVodController before the controls are used. The
 * player view feeds state back through the update methods: play state, replay, play type, progress
 * in seconds and title. The playing and replay flags decide what a tap on the play label does.
 */
package com.cz.wakkaa.ui.widget.superPlayerView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.liteav.demo.play.bean.TCPlayKeyFrameDescInfo;
import com.tencent.liteav.demo.play.view.TCVideoQulity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen player controls: title on top; back, play/pause/replay, time and a seek bar below.
 * hide() hides them and a tap on the player shows or hides them again. The seek bar counts whole
 * seconds and is hidden for live play (type 2).
 */
public class PlayerController extends TCVodControllerBase {
    private final TextView titleTv;
    private final LinearLayout bar;
    private final TextView playTv;
    private final TextView timeTv;
    private final SeekBar seekBar;
    /**
     * Mirrors the last updatePlayState value; it decides between pause and resume.
     */
    private boolean playing;
    /**
     * Set by updateReplay; while true, the play label replays instead of pausing or resuming.
     */
    private boolean replay;

    public PlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTv = newText(context, "");
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_TOP);
        addView(titleTv, titleParams);

        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x80000000);
        TextView backTv = newText(context, "\u2190");
        // Back is reported in mode 2, full screen in the play-mode numbering of VodController.
        backTv.setOnClickListener(v -> mVodController.onBackPress(2));
        bar.addView(backTv);
        playTv = newText(context, "\u25B6");
        playTv.setOnClickListener(v -> {
            // Replay is checked first, so after playback ends a tap replays even if playing was
            // last set to true.
            if (replay) {
                mVodController.onReplay();
            } else if (playing) {
                mVodController.pause();
            } else {
                mVodController.resume();
            }
        });
        bar.addView(playTv);
        timeTv = newText(context, "00:00/00:00");
        bar.addView(timeTv);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the finger lifts, to the progress value. That value is in the
                // seconds unit set by updateVideoProgress.
                mVodController.seekTo(seekBar.getProgress());
            }
        });
        // Width 0 with weight 1 gives the seek bar all the row width left over after the labels.
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bar, barParams);

        setOnClickListener(v -> {
            // Toggles the bottom bar and the title together, always giving both the bar's new
            // visibility.
            int visibility = bar.getVisibility() == VISIBLE ? GONE : VISIBLE;
            bar.setVisibility(visibility);
            titleTv.setVisibility(visibility);
        });
    }

    private static TextView newText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        // Raw pixels, not dp, so the padding looks smaller on denser screens.
        tv.setPadding(24, 24, 24, 24);
        return tv;
    }

    public void hide() {
        bar.setVisibility(GONE);
        titleTv.setVisibility(GONE);
    }

    public void updatePlayState(boolean playing) {
        this.playing = playing;
        // Two bars while playing and a play triangle otherwise; this also replaces the replay
        // arrow.
        playTv.setText(playing ? "\u275A\u275A" : "\u25B6");
    }

    public void updateReplay(boolean show) {
        replay = show;
        // Passing false only clears the flag. The replay arrow stays until the next
        // updatePlayState sets the label.
        if (show) {
            playTv.setText("\u21BB");
        }
    }

    public void updatePlayType(int type) {
        // Live play (type 2) has no position to seek, so the bar is hidden; any other type shows
        // it.
        seekBar.setVisibility(type == 2 ? GONE : VISIBLE);
    }

    public void updateLiveLoadingState(boolean loading) {
    }

    public void setVideoQualityList(ArrayList<TCVideoQulity> list) {
    }

    public void updateVideoProgress(long current, long duration) {
        // Durations are cast to int, so the bar's max is the duration in whole seconds.
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) current);
        timeTv.setText(formatTime(current) + "/" + formatTime(duration));
    }

    private static String formatTime(long seconds) {
        // Minutes are not folded into hours: 125 gives "02:05" and 3725 gives "62:05".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public void updateKeyFrameDescInfos(List<TCPlayKeyFrameDescInfo> list) {
    }

    public void updateTitle(String title) {
        titleTv.setText(title);
    }

    public void release() {
    }
}
