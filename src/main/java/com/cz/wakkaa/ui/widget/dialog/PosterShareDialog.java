/*
 * Bottom-sheet dialog for sharing a poster image. create stores the image address in the arguments
 * under the key "imagePath", and onCreate reads it back before setting up the window. The window
 * spans the full width, wraps its content height, sits at the bottom and uses the bottom slide
 * animation. A caller-supplied OnShareClickListener with save and share actions is held in a
 * public field with a getter and setter.
 */
package com.cz.wakkaa.ui.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.ui.widget.dialog.view.PosterShareDelegate;

/**
 * 六宫格分享弹框
 */
public class PosterShareDialog extends BaseDialog<PosterShareDelegate> {
    public static PosterShareDialog create(String imgUrl) {
        PosterShareDialog dialog = new PosterShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("imagePath", imgUrl);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected Class<PosterShareDelegate> getDelegateClass() {
        return PosterShareDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Bundle bundle = getArguments();
        // The value is read under "imagePath", the same key create writes; the two must match or
        // this returns null.
        String imgUrl = bundle.getString("imagePath");
        initDialog();
    }


    /**
     * 初始化dialog布局
     */
    private void initDialog() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.BottomDialogAnimation;
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
    }
    /**
     * Stays null until setOnShareClickListener is called, so any code that reads it through the
     * getter has to handle null.
     */
    public OnShareClickListener onShareClickListener;

    public OnShareClickListener getOnShareClickListener() {
        return onShareClickListener;
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    /**
     * Two actions for the poster: saving it and sharing it.
     */
    public interface OnShareClickListener {
        void onSave();
        void onShare();
    }
}
