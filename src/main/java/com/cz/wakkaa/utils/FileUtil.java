/*
 * Saves bitmaps, given directly or as Base64 text, either as JPEG files in the app's image cache
 * or into the system gallery. Each method returns where the image went, or null when decoding or
 * writing fails.
 */
package com.cz.wakkaa.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    //保存到图片缓存目录, 返回路径
    public static String saveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        // A file that already has this name is overwritten.
        String path = CommonUtil.getAppCacheImageDirPath() + name + ".jpg";
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 90; try-with-resources closes the stream even when compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }

    public static String saveBitmap(String base64, String name) {
        return saveBitmap(decode(base64), name);
    }

    //保存到系统相册, 返回相册里的地址
    public static String saveBmp2Gallery(Activity activity, String base64, String name) {
        Bitmap bitmap = decode(base64);
        if (bitmap == null) {
            return null;
        }
        // insertImage returns the new entry's content URI as a string, or null when the insert
        // fails.
        return MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, name, null);
    }

    private static Bitmap decode(String base64) {
        // Base64.decode throws IllegalArgumentException on malformed text, and decodeByteArray
        // returns null for bytes that are not an image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
