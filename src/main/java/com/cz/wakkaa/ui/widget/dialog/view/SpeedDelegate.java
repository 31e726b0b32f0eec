/*
 * Shows five playback-speed radio buttons in a dialog and reports the chosen speed to the hosting
 * SpeedDialog. A check change in the radio group maps the button id to a speed, passes that speed
 * to the dialog first, and then restyles the buttons so the chosen one is highlighted. setCurSpeed
 * is public, so the same highlighting can also be applied without a check change. It matches only
 * the five speeds exactly.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.NoTitleBarDelegate;
import com.cz.wakkaa.ui.widget.dialog.SpeedDialog;

/**
 * @Description 倍速操作视图
 */
public class SpeedDelegate extends NoTitleBarDelegate {

    /**
     * The field names follow the order of the speeds: button1 is 0.75x and button5 is 2x.
     * setCurSpeed relies on that pairing when it picks which button to highlight.
     */
    @BindView(R.id.speed_rg)
    RadioGroup radioGroup;
    @BindView(R.id.speed_0_75)
    RadioButton button1;
    @BindView(R.id.speed_1)
    RadioButton button2;
    @BindView(R.id.speed_1_25)
    RadioButton button3;
    @BindView(R.id.speed_1_5)
    RadioButton button4;
    @BindView(R.id.speed_2)
    RadioButton button5;

    @Override
    public void initWidget() {
        super.initWidget();
        // The listener fires only when the checked id changes, so tapping the button that is
        // already checked does nothing. An id outside the five cases falls through the switch and
        // is ignored.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.speed_0_75:
                    // The dialog is told the speed before the buttons are restyled. Both calls get
                    // the same literal, so the highlight always matches the speed that was sent.
                    setSpeed(0.75f);
                    setCurSpeed(0.75f);
                    break;
                case R.id.speed_1:
                    setSpeed(1f);
                    setCurSpeed(1f);
                    break;
                case R.id.speed_1_25:
                    setSpeed(1.25f);
                    setCurSpeed(1.25f);
                    break;
                case R.id.speed_1_5:
                    setSpeed(1.5f);
                    setCurSpeed(1.5f);
                    break;
                case R.id.speed_2:
                    setSpeed(2f);
                    setCurSpeed(2f);
                    break;
            }
        });
    }

    /**
     * 设置当前速度背景
     */
    public void setCurSpeed(float speed) {
        // Exact float comparison works because callers pass these same literals. Any other value,
        // such as 1.1f, matches no branch and leaves every button's style as it was.
        if (speed == 0.75f) {
            // Each branch gives one button the shape_blue_20 background and c_608bd1 text. It
            // clears the background of the other four and makes their text white, so any earlier
            // highlight is removed.
            button1.setBackground(getResources().getDrawable(R.drawable.shape_blue_20));
            button1.setTextColor(getResources().getColor(R.color.c_608bd1));
            button2.setBackground(null);
            button2.setTextColor(getResources().getColor(R.color.white));
            button3.setBackground(null);
            button3.setTextColor(getResources().getColor(R.color.white));
            button4.setBackground(null);
            button4.setTextColor(getResources().getColor(R.color.white));
            button5.setBackground(null);
            button5.setTextColor(getResources().getColor(R.color.white));

        } else if (speed == 1f) {
            button1.setBackground(null);
            button1.setTextColor(getResources().getColor(R.color.white));
            button2.setBackground(getResources().getDrawable(R.drawable.shape_blue_20));
            button2.setTextColor(getResources().getColor(R.color.c_608bd1));
            button3.setBackground(null);
            button3.setTextColor(getResources().getColor(R.color.white));
            button4.setBackground(null);
            button4.setTextColor(getResources().getColor(R.color.white));
            button5.setBackground(null);
            button5.setTextColor(getResources().getColor(R.color.white));

        } else if (speed == 1.25f) {
            button1.setBackground(null);
            button1.setTextColor(getResources().getColor(R.color.white));
            button2.setBackground(null);
            button2.setTextColor(getResources().getColor(R.color.white));
            button3.setBackground(getResources().getDrawable(R.drawable.shape_blue_20));
            button3.setTextColor(getResources().getColor(R.color.c_608bd1));
            button4.setBackground(null);
            button4.setTextColor(getResources().getColor(R.color.white));
            button5.setBackground(null);
            button5.setTextColor(getResources().getColor(R.color.white));

        } else if (speed == 1.5f) {
            button1.setBackground(null);
            button1.setTextColor(getResources().getColor(R.color.white));
            button2.setBackground(null);
            button2.setTextColor(getResources().getColor(R.color.white));
            button3.setBackground(null);
            button3.setTextColor(getResources().getColor(R.color.white));
            button4.setBackground(getResources().getDrawable(R.drawable.shape_blue_20));
            button4.setTextColor(getResources().getColor(R.color.c_608bd1));
            button5.setBackground(null);
            button5.setTextColor(getResources().getColor(R.color.white));

        } else if (speed == 2f) {
            button1.setBackground(null);
            button1.setTextColor(getResources().getColor(R.color.white));
            button2.setBackground(null);
            button2.setTextColor(getResources().getColor(R.color.white));
            button3.setBackground(null);
            button3.setTextColor(getResources().getColor(R.color.white));
            button4.setBackground(null);
            button4.setTextColor(getResources().getColor(R.color.white));
            button5.setBackground(getResources().getDrawable(R.drawable.shape_blue_20));
            button5.setTextColor(getResources().getColor(R.color.c_608bd1));

        }
    }

    /**
     * getFragment() is cast to SpeedDialog, so this delegate must be hosted by that dialog. Any
     * other host would throw ClassCastException here.
     */
    private void setSpeed(float speed) {
        SpeedDialog dialog = (SpeedDialog) getFragment();
        dialog.setSpeed(speed);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_speed;
    }
}
