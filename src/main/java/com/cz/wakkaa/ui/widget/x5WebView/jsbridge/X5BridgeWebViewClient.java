package com.cz.wakkaa.ui.widget.x5WebView.jsbridge;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Client of an X5BridgeWebView: puts the bridge script into each page when it has finished
 * loading. Subclasses that override onPageStarted or onPageFinished must call super.
 */
public class X5BridgeWebViewClient extends WebViewClient {
    private final X5BridgeWebView webView;

    public X5BridgeWebViewClient(X5BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.holdMessages();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridge();
    }
}
