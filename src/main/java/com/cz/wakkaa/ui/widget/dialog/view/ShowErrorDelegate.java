/*
 * Supplies the dialog_show_error layout for an error dialog and exposes its toast_txt view as the
 * public toastText field, so that code outside this class can set the message.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.widget.TextView;

import butterknife.BindView;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.NoTitleBarDelegate;

public class ShowErrorDelegate extends NoTitleBarDelegate {

    @BindView(R.id.toast_txt)
    public TextView toastText;

    @Override
    public void initWidget() {
        super.initWidget();
        initView();
    }

    private void initView() {

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_show_error;
    }
}
