package com.cz.wakkaa.ui.widget.x5WebView.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * X5 web view with a message bridge to the page's window.WebViewJavascriptBridge, which is defined
 * by assets/WebViewJavascriptBridge.js. Every message is one JSON object:
 * {handlerName, data, callbackId} calls a handler on the other side, and
 * {responseId, responseData} answers the call whose callbackId it names. The page posts its
 * messages to postMessage; native messages go to WebViewJavascriptBridge._handleMessageFromNative.
 */
public class X5BridgeWebView extends WebView {
    private static final String BRIDGE_SCRIPT = "WebViewJavascriptBridge.js";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    // Messages for a page whose bridge script is not in yet; null once it is.
    private List<JSONObject> pendingMessages = new ArrayList<>();
    private int lastCallbackId;

    public X5BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(this, "WkBridge");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void callHandler(String name, String data, CallBackFunction callback) {
        Map<String, String> message = new HashMap<>();
        message.put("handlerName", name);
        message.put("data", data);
        if (callback != null) {
            String callbackId = "native_" + (++lastCallbackId);
            callbacks.put(callbackId, callback);
            message.put("callbackId", callbackId);
        }
        sendToPage(new JSONObject(message));
    }

    /**
     * Called by the page script on a background thread; the message is handled on the main thread.
     */
    @JavascriptInterface
    public void postMessage(String json) {
        post(() -> receive(json));
    }

    private void receive(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        if (message.has("responseId")) {
            CallBackFunction callback = callbacks.remove(message.optString("responseId"));
            if (callback != null) {
                callback.onCallBack(message.optString("responseData", null));
            }
            return;
        }
        // A message without a registered handler, such as a nameless send(), gets no answer.
        BridgeHandler handler = handlers.get(message.optString("handlerName"));
        if (handler == null) {
            return;
        }
        String callbackId = message.optString("callbackId", null);
        handler.handler(message.optString("data", null), data -> {
            if (callbackId != null) {
                Map<String, String> response = new HashMap<>();
                response.put("responseId", callbackId);
                response.put("responseData", data);
                sendToPage(new JSONObject(response));
            }
        });
    }

    private void sendToPage(JSONObject message) {
        if (pendingMessages != null) {
            pendingMessages.add(message);
        } else {
            evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
        }
    }

    void holdMessages() {
        if (pendingMessages == null) {
            pendingMessages = new ArrayList<>();
        }
    }

    void injectBridge() {
        try (InputStream in = getContext().getAssets().open(BRIDGE_SCRIPT)) {
            evaluateJavascript(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        List<JSONObject> messages = pendingMessages;
        pendingMessages = null;
        if (messages != null) {
            for (JSONObject message : messages) {
                sendToPage(message);
            }
        }
    }
}
