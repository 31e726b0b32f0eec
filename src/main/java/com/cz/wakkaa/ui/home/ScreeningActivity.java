/*
 * Opens a screen for choosing a device to cast to, taking the video url from its launch intent;
 * getUrl reads it back from there.
 */
package com.cz.wakkaa.ui.home;

import android.content.Context;
import android.content.Intent;

import com.cz.wakkaa.base.BaseActivity;
import com.cz.wakkaa.ui.home.view.ScreeningDelegate;

/**
 * 投屏设备选择页, url为要投屏的视频地址
 */
public class ScreeningActivity extends BaseActivity<ScreeningDelegate> {

    /**
     * Returns the intent without starting it, so the caller decides how to launch it.
     */
    public static Intent getLaunchIntent(Context context, String url) {
        Intent intent = new Intent(context, ScreeningActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected Class<ScreeningDelegate> getDelegateClass() {
        return ScreeningDelegate.class;
    }

    public String getUrl() {
        // Read from the intent on each call; returns null if the activity was started without the
        // extra.
        return getIntent().getStringExtra("url");
    }
}
