/*
 * Loads an image into an ImageView with Glide, cropped to a circle.
 */
package com.cz.wakkaa.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageUtils {

    //圆形头像, path 可以是本地路径或网址
    public static void displayCircleHead(Activity activity, String path, ImageView imageView, int placeholderRes, int errorRes) {
        // Glide.with(activity) ties the request to the activity's lifecycle, so it is cancelled
        // when the activity is destroyed; placeholderRes shows while loading and errorRes on
        // failure.
        Glide.with(activity)
                .load(path)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholderRes).error(errorRes))
                .into(imageView);
    }
}
