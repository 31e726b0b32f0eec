/*
 * Supplies the dialog_poster_share layout for the poster-share dialog and turns taps on its share
 * and save labels into onShare or onSave calls on the owning PosterShareDialog's
 * onShareClickListener. The dialog is closed after each tap.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.NoTitleBarDelegate;
import com.cz.wakkaa.ui.widget.dialog.PosterShareDialog;

public class PosterShareDelegate extends NoTitleBarDelegate {

    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_save)
    TextView tvSave;

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_poster_share;
    }

    /**
     * getFragment must return a PosterShareDialog, or each cast throws ClassCastException. A null
     * listener skips only the callback; the dismiss still runs.
     */
    @OnClick({R.id.tv_save, R.id.tv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                if (((PosterShareDialog) getFragment()).onShareClickListener != null) {

                    ((PosterShareDialog) getFragment()).onShareClickListener.onShare();
                }
                break;
            case R.id.tv_save:
                if (((PosterShareDialog) getFragment()).onShareClickListener != null) {
                    ((PosterShareDialog) getFragment()).onShareClickListener.onSave();
                }
                break;
        }
        ((PosterShareDialog) getFragment()).dismiss();
    }
}
