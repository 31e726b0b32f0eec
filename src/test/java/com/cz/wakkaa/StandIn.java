package com.cz.wakkaa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.FileProvider;

import com.cz.wakkaa.api.auth.bean.LoginResp;
import com.cz.wakkaa.base.InfoResult;
import com.cz.wakkaa.logic.AccountManager;
import com.cz.wakkaa.logic.AuthLogic;
import com.cz.wakkaa.utils.WxHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

import standin.StandInServer;

/**
 * Test support: the stand-in server (one per test JVM, the app pointed at it), the main looper
 * run until something holds, and a sign-in of the seeded user through the app's own AuthLogic.
 */
public final class StandIn {
    public static final String ACCOUNT = "86-13800000000";
    private static StandInServer server;
    private static android.app.Application application;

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
        for (Field single : new Field[]{AccountManager.class.getDeclaredField("instance"),
                WxHelper.class.getDeclaredField("instance"), EventBus.class.getDeclaredField("defaultInstance")}) {
            // The event bus only once a test: its screens stay registered when start() is called again.
            if (single.getType() != EventBus.class || application != RuntimeEnvironment.getApplication()) {
                single.setAccessible(true);
                single.set(null, null);
            }
        }
        application = RuntimeEnvironment.getApplication();
        // AsyncTasks (the permission checks) run on the test's thread, so none posts its result into a later test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // ButterKnife's click debounce is re-enabled by a post that an earlier test's looper may have dropped.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        // FileProvider keeps the roots of an earlier test's files directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        return server;
    }

    /** Runs the main looper (its clock included) until the condition holds, for up to 20 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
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
        return signIn(ACCOUNT);
    }

    /** The same for another mobile account (86-...); an unknown one becomes a new user. */
    public static LoginResp signIn(String account) throws Exception {
        start();
        Message[] last = new Message[1];
        AuthLogic logic = new AuthLogic((Handler.Callback) msg -> {
            last[0] = Message.obtain(msg);
            return true;
        });
        logic.sendSigninCode(account, System.currentTimeMillis() + "", "android", "imei");
        idleUntil(() -> last[0] != null);
        last[0] = null;
        logic.mobileSignin(account, server.lastCode(account), "android", null);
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
