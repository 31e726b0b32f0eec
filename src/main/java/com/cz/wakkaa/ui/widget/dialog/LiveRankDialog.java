/*
 * Bottom-sheet dialog for a live session's ranking, whose content comes from LiveRankDelegate. The
 * create factory stores liveId in the fragment arguments, the framework onCreate reads it back,
 * and the parameterless onCreate only styles the window.
 */
package com.cz.wakkaa.ui.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.ui.widget.dialog.view.LiveRankDelegate;

public class LiveRankDialog  extends BaseDialog<LiveRankDelegate> {

    public String liveId;

    public static LiveRankDialog create(String liveId) {
        LiveRankDialog liveRankDialog = new LiveRankDialog();
        Bundle bundle = new Bundle();
        bundle.putString("liveId", liveId);
        liveRankDialog.setArguments(bundle);
        return liveRankDialog;
    }

    @Override
    protected Class<LiveRankDelegate> getDelegateClass() {
        return LiveRankDelegate.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read under the same key that create writes; without arguments from create, getArguments
        // returns null here.
        liveId = getArguments().getString("liveId");
    }

    @Override
    protected void onCreate() {
        // Only styles the window; this class sends no requests itself.
        initDialog();
    }



    private void initDialog() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Full width, content height and BOTTOM gravity make a sheet along the bottom edge, and
        // the empty ColorDrawable below keeps the window background transparent.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.BottomDialogAnimation;
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
    }
}
