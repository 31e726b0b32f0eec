/*
 * Dialog for the live room's More actions. create puts a string into the arguments under "data".
 * onCreate then restyles the dialog window as a full-width panel pinned to the bottom, with a
 * slide animation, no title and no padding or background.
 */
package com.cz.wakkaa.ui.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.BaseDialog;

/**
 * 直播间更多弹框
 */
public class MoreDialog extends BaseDialog<MoreDelegate> {
    public static MoreDialog create(String data) {
        MoreDialog dialog = new MoreDialog();
        Bundle bundle = new Bundle();
        // The delegate side has to read this value back with the same "data" key.
        bundle.putString("data", data);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected Class<MoreDelegate> getDelegateClass() {
        return MoreDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initDialog();
    }

    private void initDialog() {
        // Removes the title area before the content is shown, so the panel holds only the
        // delegate's layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        // Without zero decor padding and the empty ColorDrawable below, the default window frame
        // would leave margins around the full-width panel.
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Combined with MATCH_PARENT width and WRAP_CONTENT height, this anchors the panel to the
        // screen bottom at its natural height.
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.BottomDialogAnimation;
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
    }
}
