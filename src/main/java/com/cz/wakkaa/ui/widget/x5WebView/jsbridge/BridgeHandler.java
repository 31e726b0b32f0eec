package com.cz.wakkaa.ui.widget.x5WebView.jsbridge;

/**
 * A native handler that pages call by name; function answers the page's callback.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
