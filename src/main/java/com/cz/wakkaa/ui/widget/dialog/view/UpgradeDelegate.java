/*
 * Shows an available app version with its notes and lets the user start the download or dismiss
 * the prompt, then shows download progress. setData fills the views and hides the close icon for a
 * forced update. Tapping update asks for storage permission. Once it is granted, the code picks a
 * download URL, asks the hosting UpgradeDialog to download it, and opens a progress dialog that
 * cannot be cancelled. setProgress advances that dialog and dismissProgress closes it.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.my.bean.VersionInfo;
import com.cz.wakkaa.base.NoTitleBarDelegate;
import com.cz.wakkaa.ui.widget.dialog.UpgradeDialog;
import com.cz.wakkaa.utils.CommonUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

import library.common.framework.ui.widget.ToastHelper;

public class UpgradeDelegate extends NoTitleBarDelegate {
    //版本
    @BindView(R.id.tv_version)
    TextView tvVersion;
    //描述
    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.iv_close)
    ImageView ivClose;
    //下载进度条
    ProgressDialog progressDialog;

    /**
     * Set by setData and read by the update and close handlers. The update path assumes setData
     * has already run.
     */
    VersionInfo versionInfo;


    @Override
    public void initWidget() {
        super.initWidget();

    }

    @OnClick({R.id.tv_update, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_update:
                //判断权限
                AndPermission.with(getActivity())
                        .runtime()
                        .permission(Permission.Group.STORAGE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                String url;
                                // The file URL is used when it is present and non-empty; otherwise
                                // the top-level url is used.
                                if (versionInfo.file != null && !TextUtils.isEmpty(versionInfo.file.url)) {
                                    url = versionInfo.file.url;
                                } else {
                                    url = versionInfo.url;
                                }
                                UpgradeDialog dialog = (UpgradeDialog) getFragment();
                                dialog.downloadApp(url);
                                // The progress dialog opens only after the download has been
                                // requested, and only when permission was granted. A denial shows
                                // a toast instead.
                                showProgressDialog();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                ToastHelper.showToast(getActivity(), getString(R.string.please_granted_permission));
                            }
                        })
                        .start();
                break;
            case R.id.iv_close:
                //缓存上次忽略的版本号
                if (versionInfo != null) {
                    // Stores the dismissed version number under the ignore-version key. Nothing is
                    // stored if setData never ran.
                    CommonUtil.addSysMap("com.cz.wakkaa.SHARED_IGNORE_VERSION", versionInfo.version);
                }
                ((UpgradeDialog) getFragment()).dismiss();
                break;
        }
    }

    //设置数据
    public void setData(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
        tvVersion.setText(String.format(getString(R.string.discover_new_versions), versionInfo.version));
        tvContent.setText(versionInfo.notes);
        //0-否 1-是
        if (versionInfo.force == 1) {
            ivClose.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
        }

    }

    public void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        // Neither the back button nor a touch outside closes it, so only dismissProgress ends it.
        // Progress runs from 0 to 100.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
    }

    public void setProgress(int progress) {
        // Calls made before showProgressDialog are ignored, because the dialog is created only
        // there.
        if (progressDialog != null)
            progressDialog.setProgress(progress);
    }

    public void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_upgrade_view;
    }
}
