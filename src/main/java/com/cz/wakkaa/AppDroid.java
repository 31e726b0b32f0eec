/*
 * Application entry point. At startup it registers WKBaseLogic's interceptor with BaseLogic, and
 * it hands out itself and a LelinkHelper.
 */
package com.cz.wakkaa;

import com.cz.wakkaa.base.WKBaseLogic;
import com.cz.wakkaa.utils.lePlay.LelinkHelper;

import library.common.App;
import library.common.framework.logic.BaseLogic;

/**
 * 应用入口
 */
public class AppDroid extends App {

    public static AppDroid getContext() {
        return (AppDroid) getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered after the base App setup, once per process start.
        BaseLogic.addInterceptor(WKBaseLogic.interceptor);
    }

    public LelinkHelper getLelinkHelper() {
        return LelinkHelper.getInstance(this);
    }
}
