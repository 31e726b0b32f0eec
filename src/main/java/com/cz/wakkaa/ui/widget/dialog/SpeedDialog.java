/*
 * Side panel for choosing playback speed. create stores the current speed in the arguments so the
 * delegate can mark it. The delegate reports a choice through setSpeed, which forwards it to the
 * SpeedCallback and closes the panel. Every dismissal, whether from a choice or from touching
 * outside, ends in SpeedCallback.onDismiss.
 */
package com.cz.wakkaa.ui.widget.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.ui.widget.dialog.view.SpeedDelegate;

/**
 * 播放速度选择弹框
 */
public class SpeedDialog extends BaseDialog<SpeedDelegate> {

    public static SpeedDialog create(float speed) {
        SpeedDialog dialog = new SpeedDialog();
        Bundle bundle = new Bundle();
        bundle.putFloat("speed",speed);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected Class<SpeedDelegate> getDelegateClass() {
        return SpeedDelegate.class;
    }

    private SpeedCallback mCallback;

    public void setSpeedCallback(SpeedCallback callback){
        mCallback = callback;
    }

    /**
     * Without a callback the choice is dropped and the panel stays open, since dismiss is only
     * called inside the check.
     */
    public void setSpeed(float speed){
        if(mCallback!=null){
            mCallback.onSpeed(speed);
            // Example: choosing 1.5 calls onSpeed(1.5f), then dismiss, which leads to onDismiss;
            // the callback hears both, in that order.
            dismiss();
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initDialog();
        Bundle bundle = getArguments();
        if (bundle!=null){
            // If the key is missing, getFloat returns 0.0f, which is then passed on as the current
            // speed.
            float curSpeed = bundle.getFloat("speed");
            viewDelegate.setCurSpeed(curSpeed);
        }
    }

    /**
     * 初始化dialog布局
     */
    private void initDialog() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The panel wraps its content width and takes the full screen height, forming a column
        // along one edge.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // With a dim amount of 0 the content behind, such as the playing video, stays fully
        // visible.
        lp.dimAmount = 0.0f; // 去背景遮盖
        // END puts the panel on the right in a left-to-right layout and on the left in a
        // right-to-left one.
        lp.gravity = Gravity.END;
        lp.windowAnimations = R.style.RightDialogAnimation;
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first, then the callback is told, so it sees a dialog that is
        // already closing.
        super.onDismiss(dialog);
        if (mCallback!=null){
            mCallback.onDismiss();
        }
    }

    public interface SpeedCallback{
        void onSpeed(float speed);
        void onDismiss();
    }
}
