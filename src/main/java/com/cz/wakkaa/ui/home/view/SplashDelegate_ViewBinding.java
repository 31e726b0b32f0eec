/*
 * Butter Knife binding for SplashDelegate. It implements Unbinder directly instead of extending a
 * title-bar binding, so only the video view, skip label, advert image and image container are
 * bound. unbind nulls the same four fields.
 */
package com.cz.wakkaa.ui.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cz.wakkaa.R;

/**
 * Binds the splash advert views.
 */
public class SplashDelegate_ViewBinding implements Unbinder {
    private SplashDelegate target;

    @UiThread
    public SplashDelegate_ViewBinding(SplashDelegate target, View source) {
        // There is no super constructor to call, so these four lookups are the whole binding.
        this.target = target;

        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
        target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
        target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAd'", ImageView.class);
        target.rlImage = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'rlImage'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashDelegate target = this.target;
        // A repeated unbind throws here, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
        target.tvSkip = null;
        target.ivAd = null;
        target.rlImage = null;
    }
}
