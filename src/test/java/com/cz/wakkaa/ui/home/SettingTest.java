/*
 * Tests the settings screen opened by the home page's appSettings handler, and the upgrade dialog
 * driven by the version the server reports. The first test fills Glide's photo cache and the app
 * cache before opening settings, so clearing has something to remove, then follows about-us and
 * logout. The second test closes one offered version, checks it is not offered again, then accepts
 * a later one through to the installer intent. Server state is reset after each test.
 */
package com.cz.wakkaa.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.cz.wakkaa.R;
import com.cz.wakkaa.StandIn;
import com.cz.wakkaa.logic.AccountManager;
import com.cz.wakkaa.ui.auth.QuickLoginActivity;
import com.cz.wakkaa.utils.CommonUtil;
import com.cz.wakkaa.utils.EventBusHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The settings page and the upgrade offered when the server names a newer version.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @After
    public void seed() throws Exception {
        // Resets the server after every test, so a version set here cannot raise an upgrade dialog
        // in another test.
        StandIn.start().reset();
    }

    @Test
    public void settingsShowTheVersionClearTheCacheOpenAboutUsAndLogOut() throws Exception {
        StandIn.signIn();
        HomeWebActivity home = Page.home().get();
        Glide.tearDown();
        File cached = new File(Glide.getPhotoCacheDir(home), "image");
        // 2048 bytes go into both Glide's photo cache and upgrade.apk in the cache dir, so the
        // size shown before clearing cannot be 0.0B.
        for (File file : new File[]{cached, new File(home.getCacheDir(), "upgrade.apk")}) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[2048]);
            }
        }
        // Loading the page first matters: Page.loaded finishes the page load before the handler is
        // called.
        new Page(home).loaded().call("appSettings", "{}");
        SettingActivity settings = StandIn.startNext(home, SettingActivity.class);
        assertEquals("v1.6.2", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        TextView cache = settings.findViewById(R.id.tv_cache);
        // Any non-zero size passes; only the cleared value 0.0B is checked exactly.
        assertNotEquals("0.0B", cache.getText().toString());
        settings.findViewById(R.id.ll_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.clear_cache_success), ShadowToast.getTextOfLatestToast());
        assertEquals("0.0B", cache.getText().toString());
        // The label changes before the cached file is known to be gone, so the test waits for the
        // file too. A freshly built settings screen must then also read 0.0B.
        StandIn.idleUntil(() -> !cached.exists());
        assertEquals("0.0B", ((TextView) Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.tv_cache)).getText().toString());

        settings.findViewById(R.id.ll_about).performClick();
        // About-us opens WebViewActivity with type TYPE_ABOUT_US; 0 is the default if the extra is
        // missing.
        assertEquals(WebViewActivity.TYPE_ABOUT_US, shadowOf(settings).getNextStartedActivity().getIntExtra("type", 0));

        settings.findViewById(R.id.tv_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(QuickLoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing() && home.isFinishing());
        assertNull(AccountManager.getInstance().getUser());
    }

    @Test
    public void aNewerVersionUnlessClosedBeforeIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        StandIn.signIn();
        StandInServer server = StandIn.start();
        // 1.7.0 is above the shown v1.6.2, so opening home offers the upgrade dialog.
        server.setVersion("1.7.0");
        HomeWebActivity home = Page.home().get();
        Page.dialog(home, "upgradeDialog").getDialog().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the dialog stores the offered version under the ignore key.
        assertEquals("1.7.0", CommonUtil.getSysMap("com.cz.wakkaa.SHARED_IGNORE_VERSION"));
        EventBusHelper.post(R.id.event_check_update);
        // Checking again for the ignored 1.7.0 has nothing to wait for. About a second of idling,
        // 100 rounds of 10 ms, gives any dialog time to appear before asserting there is none.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(home.getSupportFragmentManager().findFragmentByTag("upgradeDialog"));

        // A version other than the ignored one is offered again.
        server.setVersion("1.7.1");
        EventBusHelper.post(R.id.event_check_update);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Page.dialog(home, "upgradeDialog").getDialog().findViewById(R.id.tv_update).performClick();
        // A ProgressDialog shows during the download. Once the ACTION_VIEW intent with the APK
        // MIME type has started, the progress must stand at 100 and the dialog be closed.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        StandIn.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
    }
}
