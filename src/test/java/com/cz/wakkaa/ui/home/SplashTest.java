/*
 * Covers the splash advert that HomeWebActivity starts when built without isShowSplash set to
 * false. The splash helper builds home, starts the splash from home's next intent, and polls until
 * the advert list is stored. Tests then drive the countdown with the main looper's clock, tap or
 * skip the advert, or serve adverts outside their time window. Server version and splash settings
 * are reset after each test.
 */
package com.cz.wakkaa.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cz.wakkaa.R;
import com.cz.wakkaa.StandIn;
import com.cz.wakkaa.ui.auth.QuickLoginActivity;
import com.cz.wakkaa.utils.CommonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The splash advert between the launcher and login or home.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @After
    public void seed() throws Exception {
        // Resets the server, so the version and splash lists set by a test do not reach the next
        // one.
        StandIn.start().reset();
    }

    /** The launcher's splash, once the server's advert list is in (before the splash's 1 s wait ends). */
    private static ActivityController<SplashActivity> splash(HomeWebActivity[] home) throws InterruptedException {
        home[0] = Robolectric.buildActivity(HomeWebActivity.class).setup().visible().get();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(home[0]).getNextStartedActivity());
        splash.setup().visible();
        // Up to 500 rounds of 10 ms, about 5 s, until splashList is set. The main looper is idled
        // each round so the app's callbacks run.
        for (int i = 0; i < 500 && CommonUtil.getSysMap("splashList") == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return splash;
    }

    @Test
    public void anAdvertCountsDownItsTapOpensItsPageAndTheUpgradeCheckFollows() throws Exception {
        StandIn.signIn();
        StandIn.start().setVersion("1.7.0");
        HomeWebActivity[] home = new HomeWebActivity[1];
        SplashActivity splash = splash(home).get();
        StandIn.idleUntil(() -> splash.findViewById(R.id.iv_ad).isShown());
        TextView skip = splash.findViewById(R.id.tv_skip);
        // The skip label starts at 3 and reads 2 after one second of looper time.
        assertEquals(String.format(splash.getString(R.string.skip), 3), skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(String.format(splash.getString(R.string.skip), 2), skip.getText().toString());

        // A tap finishes the splash but leaves home running. It starts HomeWebActivity with the
        // advert page's URL, where {base} became the server base.
        splash.findViewById(R.id.iv_ad).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(home[0].isFinishing());
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(System.getProperty("wakkaa.baseUrl") + "pages/home.html", page.getStringExtra("url"));
        // Version 1.7.0 was set above, so after the splash the upgrade dialog must appear on home.
        StandIn.idleUntil(() -> home[0].getSupportFragmentManager().findFragmentByTag("upgradeDialog") != null);
    }

    @Test
    public void backDuringTheAdvertLeavesNoCountdownRunning() throws Exception {
        StandIn.start();
        ActivityController<SplashActivity> splash = splash(new HomeWebActivity[1]);
        StandIn.idleUntil(() -> splash.get().findViewById(R.id.iv_ad).isShown());
        // After back and destroy, four seconds of looper time run past the 3 s count. The test
        // passes if nothing the countdown posted fails on the gone activity.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void onlyAnAdvertInItsTimeWindowShowsAndAVideoAdvertCanBeSkipped() throws Exception {
        // The first item's window is 0 to 1000 ms after the epoch, long over. The second opens at
        // 4102444800000 ms, still ahead. Neither is current, so no image shows and the splash goes
        // on to login.
        StandIn.start().setSplash("{\"items\":[{\"issueTime\":0,\"offTime\":1000,\"imgs\":[\"{base}pages/splash.png\"]},"
                + "{\"issueTime\":4102444800000,\"offTime\":4102531200000,\"imgs\":[\"{base}pages/splash.png\"]}]}");
        HomeWebActivity[] home = new HomeWebActivity[1];
        SplashActivity splash = splash(home).get();
        StandIn.idleUntil(splash::isFinishing);
        assertFalse(splash.findViewById(R.id.rl_image).isShown());
        assertEquals(QuickLoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Clearing splashList lets the helper's poll wait for the newly served list instead of
        // returning at once.
        CommonUtil.addSysMap("splashList", null);
        // One item current from 0 up to the same far bound, with a video and an actionUrl.
        StandIn.start().setSplash("{\"items\":[{\"issueTime\":0,\"offTime\":4102444800000,\"actionUrl\":\"{base}pages/home.html\","
                + "\"video\":{\"url\":\"{base}pages/ad.mp4\"}}]}");
        SplashActivity video = splash(home).get();
        StandIn.idleUntil(() -> video.findViewById(R.id.videoView).getVisibility() == View.VISIBLE);
        assertFalse(video.findViewById(R.id.iv_ad).isShown());
        TextView skip = video.findViewById(R.id.tv_skip);
        // A video advert's skip label shows no count, and tapping it finishes the splash.
        assertEquals("跳过", skip.getText().toString());
        skip.performClick();
        assertTrue(video.isFinishing());
    }
}
