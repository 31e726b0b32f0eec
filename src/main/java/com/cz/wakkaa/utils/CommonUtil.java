/*
 * Static helpers that reach resources, preferences and the external cache through the application
 * context taken from App.getInstance(), so they work only after App.onCreate has run. It also
 * builds a client description string, hides the soft keyboard and makes 300 ms fade animations.
 */
package com.cz.wakkaa.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import java.io.File;

import library.common.App;

public class CommonUtil {

    public static Context getContext() {
        // App.getInstance() is null before App.onCreate, and this line then throws
        // NullPointerException.
        return App.getInstance().getApplicationContext();
    }

    //登录时上报的客户端信息
    public static String getLocalClient(Context context) {
        // For example release "10", manufacturer "Acme" and model "X1" give "android/10/Acme X1".
        return "android/" + Build.VERSION.RELEASE + "/" + Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getAppCacheImageDirPath() {
        return getCacheDirPath("image");
    }

    public static String getAppCacheHttpDataDirPath() {
        return getCacheDirPath("http");
    }

    //外部缓存下的子目录, 以分隔符结尾
    private static String getCacheDirPath(String name) {
        File dir = new File(getContext().getExternalCacheDir(), name);
        // Creates missing parent directories too; on later calls the directory already exists and
        // nothing changes.
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly, as FileUtil.saveBitmap
        // does.
        return dir.getPath() + File.separator;
    }

    public static int getDimens(int resId) {
        // Rounds the dimension to whole pixels, and a non-zero size gives at least 1.
        return getContext().getResources().getDimensionPixelSize(resId);
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    //持久保存的键值, 没有时返回null
    public static String getSysMap(String key) {
        // Reads the same private "sys_map" file that addSysMap writes, so a value is read back
        // under the key it was stored with; DeviceUtil keeps its device id here.
        return getContext().getSharedPreferences("sys_map", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void addSysMap(String key, String value) {
        // apply writes to disk in the background, but getSysMap sees the new value at once.
        getContext().getSharedPreferences("sys_map", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever view in the
        // window has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    //渐隐, 结束后隐藏view
    public static Animation hideAnimation(View view) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE also frees the view's layout space; the caller must start the returned
                // animation on that same view.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    public static Animation showAnimation() {
        // Unlike hideAnimation it leaves visibility alone, so the caller makes the view visible
        // itself.
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }
}
