/*
 * Bottom-sheet dialog for choosing where to get a picture. The caller registers an
 * OnSelectClickListener for camera, photo and cancel. The public clickFlag tells onDismiss whether
 * an option was chosen. When the dialog closes without the flag set, the listener hears onCancel,
 * so every way of closing it, including tapping outside, counts as a cancel unless a choice was
 * recorded first.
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
import com.cz.wakkaa.ui.widget.dialog.view.SelectPicDelegate;

/**
 * 选择图片操作弹框
 */
public class SelectPicDialog extends BaseDialog<SelectPicDelegate> {
    public static SelectPicDialog create() {
        SelectPicDialog dialog = new SelectPicDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected Class<SelectPicDelegate> getDelegateClass() {
        return SelectPicDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Bundle bundle = getArguments();
        initDialog();
    }


    /**
     * 初始化dialog布局
     */
    private void initDialog() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside closes the sheet and goes through onDismiss, which reports a cancel if
        // no choice was made.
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
     * Code that handles camera or photo must set this to true before dismissing, otherwise
     * onCancel also fires.
     */
    public boolean clickFlag = false;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Example: the user taps outside, so clickFlag is still false and onCancel is called;
        // after a camera choice that set the flag, dismissing calls nothing.
        if (!clickFlag && null != onSelectClickListener) {
            onSelectClickListener.onCancel();
        }
        // The listener is told before the base class handles the dismiss.
        super.onDismiss(dialog);
    }

    public OnSelectClickListener onSelectClickListener;

    public void setOnSelectClickListener(OnSelectClickListener onSelectClickListener) {
        this.onSelectClickListener = onSelectClickListener;
    }

    public interface OnSelectClickListener {
        void onCamera();

        void onPhoto();

        void onCancel();
    }
}
