/*
 * Butter Knife binding for WebViewDelegate. After the title-bar binding runs, the container and
 * the bridge web view are found by id and stored in the delegate. unbind clears both fields and
 * then the parent's.
 */
package com.cz.wakkaa.ui.home.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.CommonTitleBarDelegate_ViewBinding;
import com.cz.wakkaa.ui.widget.x5WebView.jsbridge.X5BridgeWebView;

/**
 * Binds the in-app web view and its container.
 */
public class WebViewDelegate_ViewBinding extends CommonTitleBarDelegate_ViewBinding {
    private WebViewDelegate target;

    @UiThread
    public WebViewDelegate_ViewBinding(WebViewDelegate target, View source) {
        super(target, source);

        this.target = target;

        // Throws at bind time if the layout lacks either id or the view types differ.
        target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", RelativeLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", X5BridgeWebView.class);
    }

    @Override
    public void unbind() {
        WebViewDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind call fail at the check above.
        this.target = null;

        target.view = null;
        target.webView = null;

        super.unbind();
    }
}
