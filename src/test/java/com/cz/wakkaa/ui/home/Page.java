package com.cz.wakkaa.ui.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cz.wakkaa.R;
import com.cz.wakkaa.StandIn;
import com.cz.wakkaa.ui.widget.x5WebView.jsbridge.X5BridgeWebView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.Consumer;

/**
 * Test support: the page in a screen's X5BridgeWebView, played as the bridge script plays it:
 * handlers called through the WkBridge interface, answers read from what the app evaluates.
 */
final class Page {
    private static int lastId;
    final WebView web;
    final ShadowWebView shadow;
    private final X5BridgeWebView bridge;

    Page(Activity activity) {
        web = (WebView) ((X5BridgeWebView) activity.findViewById(R.id.webView)).getView();
        shadow = shadowOf(web);
        bridge = (X5BridgeWebView) shadow.getJavascriptInterface("WkBridge");
    }

    /** The home page as a user reaches it after signing in (no splash). */
    static ActivityController<HomeWebActivity> home() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWebActivity.class).putExtra("isShowSplash", false);
        return Robolectric.buildActivity(HomeWebActivity.class, intent).setup().visible();
    }

    /** The in-app page that a screen opens through one of its start forms. */
    static WebViewActivity opened(Consumer<Activity> start) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
    }

    /** The dialog fragment the screen shows under that tag, once shown. */
    static DialogFragment dialog(FragmentActivity screen, String tag) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle(); // a dismissed one under the same tag goes first
        StandIn.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Waits for the app to load a URL and finishes loading it: the bridge script goes in. */
    Page loaded() throws InterruptedException {
        StandIn.idleUntil(() -> shadow.getLastLoadedUrl() != null);
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        return this;
    }

    /** Calls a handler as the page does; returns the call's callback id. */
    String call(String handler, String data) throws Exception {
        String id = "page_" + ++lastId;
        bridge.postMessage(new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", id).toString());
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    /** Calls a handler and waits for its answer. */
    String ask(String handler, String data) throws Exception {
        String id = call(handler, data);
        StandIn.idleUntil(() -> id.equals(sent().optString("responseId")));
        return sent().optString("responseData");
    }

    /** The last message the app sent into the page. */
    JSONObject sent() {
        String js = String.valueOf(shadow.getLastEvaluatedJavascript());
        try {
            return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The page answers the app's last call into it. */
    void answer(String data) throws Exception {
        bridge.postMessage(new JSONObject().put("responseId", sent().getString("callbackId")).put("responseData", data).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
