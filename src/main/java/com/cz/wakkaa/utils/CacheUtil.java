/*
 * Lazily created singleton that reports and clears caches: it gives the size of Glide's photo disk
 * cache with a unit, clears that cache on a worker thread, and clears the X5 web view cache.
 */
package com.cz.wakkaa.utils;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.Locale;

public class CacheUtil {

    private static CacheUtil instance;

    public static synchronized CacheUtil getInstance() {
        if (instance == null) {
            instance = new CacheUtil();
        }
        return instance;
    }

    //图片磁盘缓存大小(即清除缓存所清的部分), 例如 "1.5MB"
    public String getAppCacheSize(Activity activity) {
        File imageCache = Glide.getPhotoCacheDir(activity);
        // The size is read in bytes (sizeType 1), and a null cache directory counts as 0.
        double size = imageCache == null ? 0 : FileSizeUtil.getFileOrFilesSize(imageCache.getPath(), 1);
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB; for example 1572864
        // bytes becomes 1536 KB, then 1.5 MB, printed as "1.5MB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    //图片磁盘缓存须在子线程清除
    public void clearImageDiskCache(Activity activity) {
        Glide glide = Glide.get(activity);
        // The thread is not joined, so a size read right after this call may still count files
        // that are being deleted.
        new Thread(glide::clearDiskCache).start();
    }

    //清除网页缓存和cookie
    public void clearWebViewCache(Activity activity) {
        QbSdk.clearAllWebViewCache(activity, true);
    }
}
