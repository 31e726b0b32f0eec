/*
 * Starts HomeWebActivity through a MAIN/LAUNCHER intent, as Android does, and follows the screens
 * it opens: first the splash, then either the login screen or home's own web page. Each test calls
 * StandIn.start or StandIn.signIn before launching, and that choice decides where the splash
 * leads. StandIn.startNext checks which activity was started next and brings it up.
 * StandIn.idleUntil runs the looper until the splash has finished.
 */
package com.cz.wakkaa.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cz.wakkaa.R;
import com.cz.wakkaa.StandIn;
import com.cz.wakkaa.ui.auth.QuickLoginActivity;
import com.cz.wakkaa.ui.home.HomeWebActivity;
import com.cz.wakkaa.ui.home.SplashActivity;
import com.cz.wakkaa.ui.widget.x5WebView.jsbridge.X5BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app as Android starts it: its launcher activity, with the stand-in server behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Builds, sets up and shows HomeWebActivity with a launcher intent naming the app package, so
     * it sees the same intent a tap on the launcher icon gives.
     */
    static HomeWebActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.cz.wakkaa", HomeWebActivity.class.getName());
        return Robolectric.buildActivity(HomeWebActivity.class, launcher).setup().visible().get();
    }

    @Test
    public void aNewUserGoesFromTheSplashToTheLoginScreen() throws Exception {
        StandIn.start();
        HomeWebActivity home = launch();
        // The splash is the first thing home starts; waiting until it finishes lets its decision
        // take effect before anything is asserted.
        SplashActivity splash = StandIn.startNext(home, SplashActivity.class);
        StandIn.idleUntil(splash::isFinishing);

        // With no saved user, home finishes itself and the splash opens QuickLoginActivity, whose
        // phone entry is shown.
        assertTrue(home.isFinishing());
        QuickLoginActivity login = StandIn.startNext(splash, QuickLoginActivity.class);
        assertTrue(login.findViewById(R.id.ll_mobile).isShown());
    }

    @Test
    public void aSignedInUserReachesTheHomePage() throws Exception {
        StandIn.signIn();
        HomeWebActivity home = launch();
        SplashActivity splash = StandIn.startNext(home, SplashActivity.class);
        StandIn.idleUntil(splash::isFinishing);

        // A saved user keeps home open, and its web view loads the home page under the server base
        // URL with the app's query parameters.
        assertFalse(home.isFinishing());
        X5BridgeWebView webView = home.findViewById(R.id.webView);
        // getView gives the platform WebView inside X5BridgeWebView, which is what Robolectric's
        // shadow can inspect; the load is awaited because it happens after the splash finishes.
        StandIn.idleUntil(() -> shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl() != null);
        String url = shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
        assertEquals(System.getProperty("wakkaa.baseUrl") + "pages/home.html?from=app&appid=1000&x-appversion=1.6.2#/", url);
    }
}
