/*
 * Centered dialog shown when playback runs into a problem. The layout comes from PlaybackDelegate.
 * onStart sizes the window to 80% of the screen width and turns off cancelling by touching outside
 * or by the back key.
 */
package com.cz.wakkaa.ui.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.ui.widget.dialog.view.PlaybackDelegate;

/**
 * 播放遇到问题弹框
 */
public class PlaybackDialog extends BaseDialog<PlaybackDelegate> {
    public static PlaybackDialog create() {
        PlaybackDialog dialog = new PlaybackDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected Class<PlaybackDelegate> getDelegateClass() {
        return PlaybackDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window changes are made in onStart because the dialog and its window exist by then; the
        // null check covers a fragment shown without a dialog.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            // With both cancel paths off, the dialog closes only when code calls dismiss.
            getDialog().setCancelable(false);
            //设置宽度
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            // Width is truncated to whole pixels: a screen 1080 px wide gives (int)(1080 * 0.8) =
            // 864 px, while the height wraps the content.
            getDialog().getWindow().setLayout((int) (width * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
