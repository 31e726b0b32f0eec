package com.cz.wakkaa.ui.widget.x5WebView.jsbridge;

/**
 * Carries an answer across the bridge: from a native handler to the page, or from a page handler
 * back to the native caller of callHandler.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
