/*
 * Shows the launch advert screen. onCreate asks MyLogic for the splash list and then calls the
 * delegate's startTimeHandler without waiting for the answer. onSuccess passes the result of
 * request id my_splash_list to the delegate as a SplashList.
 */
package com.cz.wakkaa.ui.home;

import android.content.Context;
import android.content.Intent;

import com.cz.wakkaa.R;
import com.cz.wakkaa.api.my.bean.SplashList;
import com.cz.wakkaa.base.BaseActivity;
import com.cz.wakkaa.logic.MyLogic;
import com.cz.wakkaa.ui.home.view.SplashDelegate;

/**
 * 启动广告页, 由首页在其上打开
 */
public class SplashActivity extends BaseActivity<SplashDelegate> {
    MyLogic myLogic;

    public static void start(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Class<SplashDelegate> getDelegateClass() {
        return SplashDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setSwipeBackEnable(false);
        myLogic = findLogic(new MyLogic(this));
        myLogic.splashList();
        viewDelegate.startTimeHandler();
    }

    @Override
    protected void onSuccess(int requestCode, Object result, String msg) {
        super.onSuccess(requestCode, result, msg);
        // Only this request code is handled here; any other result gets nothing beyond the base
        // class call above.
        if (requestCode == R.id.my_splash_list) {
            viewDelegate.setSplashList((SplashList) result);
        }
    }
}
