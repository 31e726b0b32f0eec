/*
 * Screen delegate for quick login that shows the WeChat entry only when the WeChat helper reports
 * it as available. It also asks the package manager for the label of one named installed
 * application and, if found, uses it as the prefix of the service-agreement text; otherwise the
 * layout's text stays.
 */
package com.cz.wakkaa.ui.auth.view;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.NoTitleBarDelegate;
import com.cz.wakkaa.utils.WxHelper;

/**
 * 快速登录
 */
public class QuickLoginDelegate extends NoTitleBarDelegate {

    @BindView(R.id.user_protocol)
    TextView userProtocolTv;
    @BindView(R.id.ll_wx)
    LinearLayout wxLl;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_quick_login;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Hidden with GONE rather than INVISIBLE so the row takes no space when the helper's
        // isHasWx check returns false.
        wxLl.setVisibility(WxHelper.getInstance(getActivity()).isHasWx() ? View.VISIBLE : View.GONE);
        PackageManager packageManager = getActivity().getPackageManager();
        try {
            // Throws NameNotFoundException when that package is not installed, which skips the
            // label update and leaves the layout's default agreement text.
            PackageInfo packageInfo = packageManager.getPackageInfo("com.guoshunanliku", 0);
            if (packageInfo == null) {
                return;
            }
            // The loaded label is a CharSequence and is cast to String here before the agreement
            // suffix is appended.
            String appName = (String) packageInfo.applicationInfo.loadLabel(packageManager);
            userProtocolTv.setText(appName + "用户服务协议");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
