/*
 * Supplies the dialog_share layout. Taps on tv_invite, tv_wx, tv_wx_friend and tv_copy act on the
 * ShareInfo given through setShareInfo, and then the owning ShareDialog is closed. The invite
 * label only shows a coming-soon toast. The two wx labels call WxHelper.shareToWX with 0 and 1.
 * The copy label puts shareLink on the clipboard.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.ShareInfo;
import com.cz.wakkaa.base.NoTitleBarDelegate;
import com.cz.wakkaa.ui.widget.dialog.ShareDialog;
import com.cz.wakkaa.utils.WxHelper;

public class ShareDelegate extends NoTitleBarDelegate {
    private ShareInfo shareInfo;

    @Override
    public void initWidget() {
        super.initWidget();


    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_share;
    }

    @OnClick({R.id.tv_invite, R.id.tv_wx, R.id.tv_wx_friend, R.id.tv_copy})
    public void onViewClicked(View view) {
        // Without ShareInfo, every tap returns here before the dismiss, so the dialog stays open.
        if (shareInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_invite:
                ToastUtils.showShort("敬请期待");
                break;
            case R.id.tv_wx:
                WxHelper.getInstance(getActivity()).shareToWX(shareInfo, 0);
                break;
            case R.id.tv_wx_friend:
                WxHelper.getInstance(getActivity()).shareToWX(shareInfo, 1);
                break;
            case R.id.tv_copy:
                // Copies shareLink to the system clipboard as plain text, then shows the
                // copy_success toast.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareInfo.shareLink);
                showToast(getString(R.string.copy_success));
                break;
        }
        ((ShareDialog) getFragment()).dismiss();

    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }
}
