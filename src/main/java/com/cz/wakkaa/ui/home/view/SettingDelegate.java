/*
 * Builds the settings screen. It shows the installed version name and cache size, and one click
 * listener handles the about, version, clear-cache and logout rows. Version data arrives later
 * through setVersionInfo, which adds a red dot to the version label when the server version
 * differs from the installed one. The version row opens the upgrade dialog only under that same
 * condition, and logout first asks for confirmation.
 */
package com.cz.wakkaa.ui.home.view;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.my.bean.VersionInfo;
import com.cz.wakkaa.base.CommonTitleBarDelegate;
import com.cz.wakkaa.logic.AccountManager;
import com.cz.wakkaa.ui.auth.QuickLoginActivity;
import com.cz.wakkaa.ui.home.SettingActivity;
import com.cz.wakkaa.ui.home.WebViewActivity;
import com.cz.wakkaa.ui.widget.dialog.CommonDialog;
import com.cz.wakkaa.ui.widget.dialog.UpgradeDialog;
import com.cz.wakkaa.utils.CacheUtil;

import library.common.App;
import library.common.util.APKUtils;

public class SettingDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.ll_about)
    LinearLayout llAbout;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.ll_version)
    LinearLayout llVersion;
    @BindView(R.id.ll_clear)
    LinearLayout llClear;
    @BindView(R.id.tv_logout)
    TextView tvLogout;

    /**
     * Stays null until setVersionInfo is called, so version-row taps before then do nothing.
     */
    VersionInfo versionInfo;

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.setting);
        tvVersion.setText("v" + APKUtils.getVerName(getActivity()));
        tvCache.setText(CacheUtil.getInstance().getAppCacheSize(getActivity()));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_about:
                        WebViewActivity.start(getActivity(), getString(R.string.about_us), WebViewActivity.TYPE_ABOUT_US);
                        break;
                    case R.id.ll_version:
                        // The test is plain string inequality, not an ordering. With installed
                        // "1.2.0" and server "1.1.9" the dialog still opens.
                        if (versionInfo != null && !TextUtils.isEmpty(versionInfo.version) && !APKUtils.getVerName(getActivity()).equals(versionInfo.version)) {
                            showUpgradeDialog(versionInfo);
                        }
                        break;
                    case R.id.ll_clear:
                        CacheUtil.getInstance().clearImageDiskCache(getActivity());
                        showToast(getActivity().getString(R.string.clear_cache_success));
                        // The label is set directly instead of measured again after the image disk
                        // cache is cleared.
                        tvCache.setText("0.0B");
                        break;
                    case R.id.tv_logout:
                        CommonDialog.showDialog(getActivity(), "", getString(R.string.logout_alert), (dialog, which) -> {
                            // Any other button does nothing.
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                // Logout order: clear the web view cache, save a null login, open
                                // quick login with clear-top, then finish this screen and the
                                // bottom activity tracked by the app's UI state helper.
                                CacheUtil.getInstance().clearWebViewCache(getActivity());
                                AccountManager.getInstance().saveLoginResp(null);
                                QuickLoginActivity.startClearTop(getActivity());
                                getActivity().finish();
                                App.getInstance().getUiStateHelper().getBottomActivity().finish();
                            }
                        });
                        break;
                }
            }
        }, R.id.ll_about, R.id.ll_clear, R.id.ll_version, R.id.tv_logout);
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_setting;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
        // versionInfo must not be null here because its field is read without a check. The red dot
        // is only ever added, never removed, by this method.
        if (!TextUtils.isEmpty(versionInfo.version) && !APKUtils.getVerName(getActivity()).equals(versionInfo.version)) {
            tvVersion.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.shape_red_point, 0);
        }
    }

    public void showUpgradeDialog(VersionInfo versionInfo) {
        UpgradeDialog dialog = UpgradeDialog.create(versionInfo);
        // The host activity must be a SettingActivity, since its support fragment manager shows
        // the dialog.
        dialog.show(((SettingActivity) getActivity()).getSupportFragmentManager(), "upgradeDialog");
    }

}
