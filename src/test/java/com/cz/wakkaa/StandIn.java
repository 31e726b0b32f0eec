package com.cz.wakkaa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cz.wakkaa.api.auth.bean.LoginResp;
import com.cz.wakkaa.base.InfoResult;
import com.cz.wakkaa.logic.AccountManager;
import com.cz.wakkaa.logic.AuthLogic;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Test support: the stand-in server (one per test JVM, the app pointed at it), the main looper
 * run until something holds, and a sign-in of the seeded user through the app's own AuthLogic.
 */
public final class StandIn {
    public static final String ACCOUNT = "86-13800000000";
    private static StandInServer server;

    private StandIn() {
    }

    /**
     * The app as a fresh process sees it (no singleton left from an earlier test), pointed at the
     * running stand-in server.
     */
    public static synchronized StandInServer start() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("wakkaa.baseUrl", server.baseUrl());
        }
        Field account = AccountManager.class.getDeclaredField("instance");
        account.setAccessible(true);
        account.set(null, null);
        return server;
    }

    /** Runs the main looper (its clock included) until the condition holds, for up to 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Signs the seeded user in with the code the stand-in issued, and saves the login as the app does. */
    public static LoginResp signIn() throws Exception {
        start();
        Message[] last = new Message[1];
        AuthLogic logic = new AuthLogic((Handler.Callback) msg -> {
            last[0] = Message.obtain(msg);
            return true;
        });
        logic.sendSigninCode(ACCOUNT, System.currentTimeMillis() + "", "android", "imei");
        idleUntil(() -> last[0] != null);
        last[0] = null;
        logic.mobileSignin(ACCOUNT, server.lastCode(ACCOUNT), "android", null);
        idleUntil(() -> last[0] != null);
        LoginResp resp = (LoginResp) ((InfoResult) last[0].obj).getResult();
        AccountManager.getInstance().saveLoginResp(resp);
        return resp;
    }

    /** The activity the app started last, created and shown. */
    public static <A extends Activity> A startNext(Activity from, Class<A> type) {
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started: " + next);
        }
        ActivityController<A> controller = Robolectric.buildActivity(type, next);
        return controller.setup().visible().get();
    }
}
