/*
 * Butter Knife binding for HomeWebDelegate. The constructor first lets the title-bar binding bind
 * its own views, then finds the web view, its container and the video player in source and stores
 * them in the delegate's fields. unbind clears them in the same way and then hands over to the
 * parent's unbind.
 */
package com.cz.wakkaa.ui.home.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.CommonTitleBarDelegate_ViewBinding;
import com.cz.wakkaa.ui.widget.x5WebView.jsbridge.X5BridgeWebView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

/**
 * Binds the home web view and its video player. videoPlayer is the view with id nice_videoPlayer.
 */
public class HomeWebDelegate_ViewBinding extends CommonTitleBarDelegate_ViewBinding {
    private HomeWebDelegate target;

    @UiThread
    public HomeWebDelegate_ViewBinding(HomeWebDelegate target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if source has no view with this id or the view is not of
        // the given class, so a layout that drops one of these ids fails at bind time.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", X5BridgeWebView.class);
        target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", RelativeLayout.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.nice_videoPlayer, "field 'videoPlayer'", NiceVideoPlayer.class);
    }

    @Override
    public void unbind() {
        HomeWebDelegate target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.view = null;
        target.videoPlayer = null;

        super.unbind();
    }
}
