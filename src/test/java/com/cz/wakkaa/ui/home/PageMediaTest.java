/*
 * Plays pages' media requests end to end under Robolectric. A page, through Page, calls a bridge
 * handler or opens a file chooser; the test then acts as the user on the dialog the app shows, and
 * checks what the app sent back into the page, started, or wrote. Permissions are granted before
 * each test, so the pickers run without a permission screen unless a test revokes them. The two
 * video tests share the videos helper, which registers a fake media store and asks for the list.
 * Each then clicks rows and reads the status JSON the app reports to the page after each step.
 */
package com.cz.wakkaa.ui.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.ValueCallback;

import androidx.recyclerview.widget.RecyclerView;

import com.cz.wakkaa.R;
import com.cz.wakkaa.StandIn;
import com.cz.wakkaa.wxapi.WXEntryActivity;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * What pages hand to and take from the device: poster images, file inputs and videos.
 */
@RunWith(RobolectricTestRunner.class)
public class PageMediaTest {

    @Before
    public void permitted() {
        // Storage and camera permissions are granted on the application shadow before every test.
        // The file-input test denies them again near its end to reach the refusal path, and the
        // next test's hook grants them afresh.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void aPosterImageFromThePageIsSharedToWeChatOrSavedToTheGallery() throws Exception {
        // Signs in first, because Page.home builds the home screen as a signed-in user reaches it,
        // skipping the splash.
        StandIn.signIn();
        HomeWebActivity home = Page.home().get();
        Page page = new Page(home).loaded();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 bitmap compressed to PNG. It is encoded with NO_WRAP so the base64 has no line
        // breaks inside the JSON string, then wrapped as a data URL in the {"base64": ...} object
        // used to answer getImage.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String image = "{\"base64\":\"data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}";

        // posterClick opens the poster dialog. Its share button makes the app call getImage in the
        // page, with the chosen action onShare as the call's data.
        page.call("posterClick", "{}");
        Page.dialog(home, "posterShareDialog").getDialog().findViewById(R.id.tv_share).performClick();
        assertEquals("getImage", page.sent().getString("handlerName"));
        assertEquals("onShare", page.sent().getString("data"));
        // Answering with the image leads to a start of WXEntryActivity, which is read from the
        // application's shadow rather than the home activity's.
        page.answer(image);
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), shared.getComponent().getClassName());

        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The output stream registered for this media-store image URI collects whatever the save
        // writes there. gallery.size() > 0 at the end shows that bytes arrived.
        shadowOf(home.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), gallery);
        page.call("posterClick", "{}");
        // Same tag as before: Page.dialog idles first, so the dismissed share dialog is gone
        // before the new one is looked up.
        Page.dialog(home, "posterShareDialog").getDialog().findViewById(R.id.tv_save).performClick();
        assertEquals("onSave", page.sent().getString("data"));
        page.answer(image);
        // One more idle so the save's toast has been posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(gallery.size() > 0);
    }

    @Test
    public void aPagesFileInputGetsThePickedPhotoOrCameraShotAndNothingWhenCancelledOrRefused() throws Exception {
        StandIn.start();
        // The in-app page is opened through WebViewActivity.start from a plain host activity. Its
        // URL sits under the base read from the wakkaa.baseUrl system property.
        WebViewActivity web = Page.opened(host -> WebViewActivity.start(host, System.getProperty("wakkaa.baseUrl") + "pages/home.html"));
        Page page = new Page(web).loaded();
        ShadowActivity shadow = shadowOf(web);
        // A one-slot array lets the lambda store what the app hands the file input. After a cancel
        // or refusal it must be null.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> input = uris -> picked[0] = uris;

        // Calls onShowFileChooser as the WebView would; each call is expected to bring up
        // selectPicDialog.
        page.shadow.getWebChromeClient().onShowFileChooser(page.web, input, null);
        Page.dialog(web, "selectPicDialog").getDialog().findViewById(R.id.tv_photo).performClick();
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Returning RESULT_OK with a content URI to the started picker intent must reach the
        // callback as a one-element array holding exactly that URI.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, picked[0]);

        page.shadow.getWebChromeClient().onShowFileChooser(page.web, input, null);
        Page.dialog(web, "selectPicDialog").getDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result has no data intent. The app passes its own capture file instead, so
        // only the file scheme and the .jpg ending are checked, not a fixed path.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("file", picked[0][0].getScheme());
        assertTrue(picked[0][0].getPath().endsWith(".jpg"));

        page.shadow.getWebChromeClient().onShowFileChooser(page.web, input, null);
        // Cancelling the dialog instead of choosing must still answer the callback, with null.
        Page.dialog(web, "selectPicDialog").getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(picked[0]);

        // the user refuses the permissions the picker asks for
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Set to an empty array first, so the null wait below can only pass once the refusal path
        // calls back.
        picked[0] = new Uri[0];
        page.shadow.getWebChromeClient().onShowFileChooser(page.web, input, null);
        // The permission request is made through BridgeActivity of com.yanzhenjie.permission. The
        // test builds that activity from the started intent and answers its last request as the
        // user would.
        StandIn.idleUntil(() -> shadow.peekNextStartedActivity() != null);
        Activity ask = Robolectric.buildActivity(BridgeActivity.class, shadow.getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(ask).getLastRequestedPermission();
        // Every requested permission is answered PERMISSION_DENIED, however many were asked for.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        StandIn.idleUntil(() -> picked[0] == null);
        // Besides clearing the input, the refusal shows the please-grant-permission toast.
        assertEquals(web.getString(R.string.please_granted_permission), ShadowToast.getTextOfLatestToast());
    }

    /** The page asks for a video with a 60 s limit; the device's videos (path, ms, album) are listed. */
    private static RecyclerView videos(HomeWebActivity home, Page page, long taskId, Object[]... rows) throws Exception {
        // Every query to the media store authority is answered with the given rows, in whatever
        // columns the app asks for. MatrixCursor.addRow throws if a row's length differs from the
        // number of columns, so each row must match the app's column list in count and order.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                for (Object[] row : rows) {
                    cursor.addRow(row);
                }
                return cursor;
            }

            // the media store answers nothing else here
            public boolean onCreate() { return true; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        // The limit is sent as 60000 ms. The taskId is echoed in every status message the app
        // sends back, and the tests check it there.
        page.call("uploadVideo", "{\"taskId\":" + taskId + ",\"duration\":60000}");
        RecyclerView list = Page.dialog(home, "selectVideoDialog").getDialog().findViewById(R.id.recyclerView);
        // Waits until there is one list child per row, so callers can click rows by index.
        StandIn.idleUntil(() -> list.getChildCount() == rows.length);
        return list;
    }

    @Test
    public void aVideoThePagePicksIsUploadedWithItsFirstFrameAsPosterAndEachStepReported() throws Exception {
        StandIn.signIn();
        HomeWebActivity home = Page.home().get();
        Page page = new Page(home).loaded();
        File video = new File(home.getExternalCacheDir(), "clip.mp4");
        // A 4096-byte file in the external cache gives the app a real path. The frame registered
        // for it at time 1 gives the app a first frame to use as the poster.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        // Clicking the 30000 ms row sends videoPoster with status 0 and duration 30, the
        // milliseconds reported as whole seconds.
        videos(home, page, 7, new Object[]{video.getPath(), 30000, "Camera"}).getChildAt(0).performClick();
        assertEquals("videoPoster", page.sent().getString("handlerName"));
        assertEquals("{\"taskId\":7,\"status\":0,\"duration\":30}", page.sent().getString("data"));

        // Further videoPoster messages follow as the upload proceeds. The one with status 2
        // carries both the poster's imageUrl and the video's url.
        StandIn.idleUntil(() -> page.sent().optString("data").contains("\"status\":2"));
        JSONObject done = new JSONObject(page.sent().getString("data"));
        // Upload URLs are expected under the base URL with its /1/ segment swapped for /uploads/.
        // For example, a base ending in /1/ becomes one ending in /uploads/, then img/ or file/.
        String uploads = System.getProperty("wakkaa.baseUrl").replace("/1/", "/uploads/");
        assertTrue(done.getString("imageUrl").startsWith(uploads + "img/"));
        assertTrue(done.getString("url").startsWith(uploads + "file/"));
    }

    @Test
    public void tooLongOrBrokenVideosAreRefusedAndACancelOrFailedUploadIsReported() throws Exception {
        StandIn.signIn();
        HomeWebActivity home = Page.home().get();
        Page page = new Page(home).loaded();
        // Durations of 0 ms and 60001 ms: the second is one millisecond past the 60000 ms limit
        // the request sets.
        RecyclerView list = videos(home, page, 8, new Object[]{"/sdcard/broken.mp4", 0, "Camera"},
                new Object[]{"/sdcard/long.mp4", 60001, "Camera"});
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The zero-duration row gets the toast for a broken resource.
        assertEquals("资源损坏,请重新选择", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 60001 > 60000 gives the over-length toast; neither row closes the dialog.
        assertEquals("超过最大选择视频时长，请重新选择", ShadowToast.getTextOfLatestToast());
        // Leaving the dialog with ll_back reports task 8 as status 1 with duration 0.
        Page.dialog(home, "selectVideoDialog").getDialog().findViewById(R.id.ll_back).performClick();
        assertEquals("{\"taskId\":8,\"status\":1,\"duration\":0}", page.sent().getString("data"));

        // no first frame, no file: the upload fails
        videos(home, page, 9, new Object[]{"/sdcard/gone.mp4", 60000, "Camera"}).getChildAt(0).performClick();
        // With no frame registered and no file on disk, the upload fails. Task 9 is reported with
        // status 3, duration 60 (from 60000 ms), and the row's path as url.
        assertEquals("{\"taskId\":9,\"status\":3,\"duration\":60,\"url\":\"/sdcard/gone.mp4\"}", page.sent().getString("data"));
    }
}
