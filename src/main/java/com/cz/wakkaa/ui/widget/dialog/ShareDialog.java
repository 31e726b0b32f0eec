/*
 * Bottom-sheet share dialog driven by a ShareInfo object. create serializes the ShareInfo into the
 * arguments. onCreate deserializes it and gives it to ShareDelegate before shaping the window as a
 * full-width, content-height sheet at the bottom with the bottom slide animation.
 */
package com.cz.wakkaa.ui.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.ShareInfo;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.ui.widget.dialog.view.ShareDelegate;

/**
 * 六宫格分享弹框
 */
public class ShareDialog extends BaseDialog<ShareDelegate> {
    public static ShareDialog create(ShareInfo shareInfo) {
        ShareDialog dialog = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shareInfo", shareInfo);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected Class<ShareDelegate> getDelegateClass() {
        return ShareDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Bundle bundle = getArguments();
        // A dialog created without the "shareInfo" entry gets null here, which is passed to the
        // delegate unchanged.
        ShareInfo shareInfo = (ShareInfo) bundle.getSerializable("shareInfo");
        // The share data is set on the view before the window is shaped; the two steps do not
        // depend on each other.
        viewDelegate.setShareInfo(shareInfo);
        initDialog();
    }


    /**
     * 初始化dialog布局
     */
    private void initDialog() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside closes the sheet.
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
}
