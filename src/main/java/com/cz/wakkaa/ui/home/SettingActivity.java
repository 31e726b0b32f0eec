/*
 * Shows the settings page and asks for the latest version each time it is created, passing a
 * non-null reply to the delegate for display. Unlike the home page, it never opens an upgrade
 * dialog.
 */
package com.cz.wakkaa.ui.home;

import android.content.Context;
import android.content.Intent;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.my.bean.VersionInfo;
import com.cz.wakkaa.base.BaseActivity;
import com.cz.wakkaa.logic.MyLogic;
import com.cz.wakkaa.ui.home.view.SettingDelegate;

import library.common.util.APKUtils;

/**
 * 设置页
 */
public class SettingActivity extends BaseActivity<SettingDelegate> {
    MyLogic myLogic;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Class<SettingDelegate> getDelegateClass() {
        return SettingDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        myLogic = findLogic(new MyLogic(this));
        // Sends the installed version name; the reply arrives in onSuccess as
        // R.id.my_check_update.
        myLogic.checkUpdate(APKUtils.getVerName(this));
    }

    @Override
    protected void onSuccess(int requestCode, Object result, String msg) {
        super.onSuccess(requestCode, result, msg);
        // A null result is ignored, so the delegate's version display is left unchanged.
        if (requestCode == R.id.my_check_update && result != null) {
            viewDelegate.setVersionInfo((VersionInfo) result);
        }
    }
}
