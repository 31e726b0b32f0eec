/*
 * Centered dialog with a single button that starts WeChat authorisation for linking an account.
 * Tapping the button dismisses the dialog, sets the flow type on the shared FlowMachinStatus
 * instance to 1 and calls wxAuth on the WxHelper for the host activity. The optional
 * OnClickListener is told about cancellation only when a caller invokes cancel.
 */
package com.cz.wakkaa.ui.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.flow.FlowMachinStatus;
import com.cz.wakkaa.ui.widget.dialog.view.LinkWxDelegate;
import com.cz.wakkaa.utils.WxHelper;

public class LinkWxDialog extends BaseDialog<LinkWxDelegate> {

    private OnClickListener mListener;

    public LinkWxDialog() {

    }

    /**
     * The arguments Bundle is empty; nothing in this class reads it.
     */
    public static LinkWxDialog create() {
        LinkWxDialog dialog = new LinkWxDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected Class<LinkWxDelegate> getDelegateClass() {
        return LinkWxDelegate.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }

    @Override
    protected void onCreate() {
        initDialog();
        viewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.blind_wx_btn){
                    dismiss();
                    // The flow type is written to the shared FlowMachinStatus before wxAuth is
                    // called.
                    FlowMachinStatus.getInstance().setFlowType(1);
                    WxHelper.getInstance(getActivity()).wxAuth();
                }
            }
        }, R.id.blind_wx_btn);
    }

    public void cancel(){
        // Does nothing when no listener has been set.
        if(mListener!=null){
            mListener.onCancel();
        }
    }

    private void initDialog() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        // The dialog is centered but uses the same BottomDialogAnimation style as the bottom
        // sheets.
        lp.windowAnimations = R.style.BottomDialogAnimation;
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    public void setIOnClick(OnClickListener listener) {
        this.mListener = listener;
    }

    public interface OnClickListener {
        void onCancel();
    }
}
