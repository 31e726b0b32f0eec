/*
 * Robolectric tests that open a course video in the home page's native full-screen player and
 * check the results. Each test posts a fullScreen bridge message the way the page would, then
 * moves the main looper's virtual clock with run(ms) to drive the player's controls, timers and
 * hide delays. The server receives its watch reports on another thread, so reports(n) polls it in
 * real time and counts only the reports sent after setup. The last tests cover the speed dialog
 * and casting through ScreeningActivity and the shared LelinkHelper.
 */
package com.cz.wakkaa.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cz.wakkaa.AppDroid;
import com.cz.wakkaa.R;
import com.cz.wakkaa.StandIn;
import com.cz.wakkaa.ui.home.HomeWebActivity;
import com.cz.wakkaa.ui.home.ScreeningActivity;
import com.cz.wakkaa.ui.widget.dialog.SpeedDialog;
import com.cz.wakkaa.ui.widget.x5WebView.jsbridge.X5BridgeWebView;
import com.cz.wakkaa.utils.lePlay.LelinkHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * The course video a home page hands to the native full-screen player: controls, watch reports to
 * the stand-in server, speed and casting to a TV.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseVideoTest {
    /**
     * Each test plays this source, unless it registers a variant with a query suffix that carries
     * a scheduled stall or error.
     */
    private static final String SRC = "http://media.standin/course-1.mp4";
    private StandInServer server;
    /**
     * The number of watch reports the server already held before this test. reports() skips that
     * many, so reports left over from earlier tests are not counted.
     */
    private int seen;
    private HomeWebActivity home;
    private WebView page;
    private NiceVideoPlayer player;

    /** A signed-in user's home page, loaded, and a two-minute course video the player can play. */
    @Before
    public void openHome() throws Exception {
        server = StandIn.start();
        StandIn.signIn();
        seen = server.watches().size();
        // ShadowMediaPlayer can only prepare sources that have registered media info. A 120,000 ms
        // duration is what makes the total time read 02:00 and lets a seek to half the bar land at
        // 60 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SRC), new ShadowMediaPlayer.MediaInfo(120_000, 0));
        home = Robolectric.buildActivity(HomeWebActivity.class, new Intent().putExtra("isShowSplash", false))
                .setup().visible().get();
        // Robolectric shadows the plain WebView inside the bridge view, so shadowOf needs that
        // inner view.
        page = (WebView) ((X5BridgeWebView) home.findViewById(R.id.webView)).getView();
        player = home.findViewById(R.id.nice_videoPlayer);
        // The activity loads its URL asynchronously. The test waits for a URL, then calls
        // onPageFinished by hand so the bridge is ready before fullScreen posts to it.
        StandIn.idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
    }

    @After
    public void releasePlayer() {
        // Releases the shared player manager's current player so that no player state carries over
        // into the next test.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * The fields that the fullScreen handler reads. currentTime 12.7 is why the opening report
     * expects start 13. With playStatus "playing" the video starts at once.
     */
    private static JSONObject video() throws JSONException {
        return new JSONObject().put("src", SRC).put("title", "第一课").put("currentTime", 12.7)
                .put("playStatus", "playing").put("rate", 1).put("foretaste", true).put("foretasteDuration", 90)
                .put("hasAudio", true).put("courseId", "c1").put("visitToken", "v1");
    }

    /**
     * The page's fullScreen call, posted as the page's bridge script posts it. It waits for the opening report, so
     * that a report sent later cannot reach the server before it.
     */
    private void fullScreen(JSONObject video) throws JSONException, InterruptedException {
        ((X5BridgeWebView) home.findViewById(R.id.webView)).postMessage(
                new JSONObject().put("handlerName", "fullScreen").put("data", video.toString()).toString());
        // Lets the main looper handle the posted message. The opening report is then sent and the
        // wait below can find it.
        run(0);
        reports(1);
    }

    /**
     * Moves only the virtual clock of the main looper. The player's progress and its segment
     * timers advance by ms, and no real time passes.
     */
    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        run(0);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return home.findViewById(id).isShown();
    }

    private View controller() {
        // The controller view is the grandparent of the title bar. A tap on it is the same tap a
        // user makes on the video surface.
        return (View) home.findViewById(R.id.title_ll).getParent().getParent();
    }

    /** What the page's exitFullScreen handler was last handed. */
    private JsonElement exitState() {
        // The native side hands its state back as a JavaScript call that wraps a JSON message. The
        // message's data field holds a second JSON string, so the string is parsed twice.
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"handlerName\":\"exitFullScreen\""));
        JsonElement message = JsonParser.parseString(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1));
        return JsonParser.parseString(message.getAsJsonObject().get("data").getAsString());
    }

    /** The watches of the first n reports the server got in this test. */
    private List<JsonElement> reports(int n) throws InterruptedException {
        // Polls for up to 10 s of wall-clock time. If the reports never arrive, the assertion
        // message lists the reports that did.
        long end = System.currentTimeMillis() + 10_000;
        while (server.watches().size() < seen + n) {
            assertTrue("reports: " + server.watches().subList(seen, server.watches().size()), System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        List<JsonElement> watches = new ArrayList<>();
        for (Object report : server.watches().subList(seen, seen + n)) {
            watches.add((JsonElement) ((Map<?, ?>) report).get("watches"));
        }
        return watches;
    }

    private static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

    private void touchSeekBar(float fraction) {
        SeekBar bar = home.findViewById(R.id.player_sb);
        // x is the fraction of the track between the paddings. For example, 0.5 on the 120 s video
        // seeks to 60 s.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        // Down and up at the same x behave as one tap, so the seek happens when the finger is
        // lifted.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
        run(0);
    }

    @Test
    public void thePagesVideoPlaysFullScreenAndBackHandsThePageItsState() throws Exception {
        fullScreen(video());
        run(1000);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());
        assertEquals("第一课", text(R.id.title_tv));
        // 12.7 is rounded to 13, and one second of play puts the position at 14 s.
        assertEquals(14, player.getCurrentPosition() / 1000);
        assertEquals("00:14 02:00 暂停", text(R.id.current_time_tv) + " " + text(R.id.total_time_tv) + " " + text(R.id.play_tv));
        assertTrue(shown(R.id.free_time_ll) && shown(R.id.audio_tv));
        assertEquals("2", text(R.id.free_time_tv));

        // The fast-forward step moves 14 s to 29 s, and the fast-backward step moves it back to 14
        // s.
        click(R.id.fast_forward_tv);
        assertEquals(29, player.getCurrentPosition() / 1000);
        click(R.id.fast_backward_tv);
        assertEquals(14, player.getCurrentPosition() / 1000);
        touchSeekBar(0.5f);
        assertEquals(60, player.getCurrentPosition() / 1000);
        assertEquals("01:00", text(R.id.current_time_tv));

        // After two taps on the controller area, the player is paused and the play button reads
        // the play label.
        controller().performClick();
        controller().performClick();
        assertEquals("播放", text(R.id.play_tv));
        assertTrue(player.isPaused());
        click(R.id.play_tv);
        assertTrue(player.isPlaying());
        // After 5 s of play with no touch, the title bar is hidden. One tap brings it back within
        // 300 ms.
        run(5000);
        assertFalse(shown(R.id.title_ll));
        controller().performClick();
        run(300);
        assertTrue(shown(R.id.title_ll));

        click(R.id.back_tv);
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
        // currentTime 65 is the 60 s seek plus the 5 s played afterwards.
        assertEquals(json("{currentTime:65,playStatus:'playing',rate:1.0,audio:false,buyState:3}"), exitState());
    }

    @Test
    public void watchedSegmentsReachTheServerEveryThirdSegmentAndOnPauseAndExit() throws Exception {
        fullScreen(video());
        // Play starts at 13 s, and 34.5 s of virtual time reach about 47.5 s. By then three
        // segments of about 10 s have closed, and they go out together in a single report after
        // the opening report.
        run(34_500);
        assertEquals(List.of(json("{drag:0,watchTime:0,start:13,end:13}"),
                json("[{drag:0,watchTime:10,start:13,end:24},{drag:0,watchTime:10,start:24,end:34},"
                        + "{drag:0,watchTime:10,start:34,end:44}]")), reports(2));
        click(R.id.play_tv);
        // Pausing at about 48 s closes the open segment at once, with 4 s watched.
        assertEquals(json("[{drag:0,watchTime:4,start:44,end:48}]"), reports(3).get(2));
        click(R.id.buy_now_iv);
        // The buy button sends an empty segment at the current position. The fields read below
        // come from the courseId and visitToken passed in video().
        assertEquals(json("[{drag:0,watchTime:0,start:48,end:48}]"), reports(4).get(3));
        assertEquals("c1 v1", ((Map<?, ?>) server.watches().get(seen + 3)).get("courseId") + " "
                + ((Map<?, ?>) server.watches().get(seen + 3)).get("visitToken"));
        assertEquals(json("{currentTime:48,playStatus:'pause',rate:1.0,audio:false,buyState:1}"), exitState());
    }

    @Test
    public void aStallWhilePlayingKeepsOneSegmentTimer() throws Exception {
        String stalling = SRC + "?stalls";
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(120_000, 0);
        // A 1000 ms buffer underrun starts at 24.2 s. The segments after it still close in one
        // batch of three. The second segment, 24 to 35, counts 12 s watched, and pausing after 30
        // s closes the third segment at 42.
        media.scheduleBufferUnderrunAtOffset(24_200, 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stalling), media);
        fullScreen(video().put("src", stalling));
        run(30_000);
        click(R.id.play_tv);
        assertEquals(json("[{drag:0,watchTime:10,start:13,end:24},{drag:0,watchTime:12,start:24,end:35},"
                + "{drag:0,watchTime:7,start:35,end:42}]"), reports(2).get(1));
    }

    @Test
    public void aSeekClosesTheSegmentAndReportsTheJumpAndTheEndClosesTheLast() throws Exception {
        fullScreen(video().put("currentTime", 60));
        // The player starts at 60 s and runs 5.5 s. Then a seek to 0.91 of 120 s lands at 109 s.
        run(5500);
        touchSeekBar(0.91f);
        run(15_000);
        // Reports are compared as a set, so their order does not matter. The jump goes out as a
        // drag:1 report from 66 to 109, and the end of the video at 120 closes the last segment.
        // The controls are then shown.
        assertEquals(new HashSet<>(List.of(json("{drag:0,watchTime:0,start:60,end:60}"),
                json("[{drag:0,watchTime:5,start:60,end:66}]"), json("{drag:1,watchTime:0,start:66,end:109}"),
                json("[{drag:0,watchTime:9,start:109,end:119},{drag:0,watchTime:1,start:119,end:120}]"))),
                new HashSet<>(reports(4)));
        assertTrue(shown(R.id.title_ll));
    }

    @Test
    public void anErrorReportsTheOpenSegmentAndHidesTheControls() throws Exception {
        String broken = SRC + "?broken";
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(120_000, 0);
        // The error fires 20.5 s into the media. Play starts at 13 s, so the open segment is
        // reported with start 13 and 7 s watched.
        media.scheduleErrorAtOffset(20_500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(broken), media);
        fullScreen(video().put("src", broken));
        run(8000);
        JsonObject open = reports(2).get(1).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("13 7", open.get("start") + " " + open.get("watchTime"));
        assertFalse(shown(R.id.title_ll));
    }

    @Test
    public void aPausedPageOpensPausedAndTheAudioEntryHandsBackAPause() throws Exception {
        fullScreen(video().put("playStatus", "pause"));
        run(1000);
        assertTrue(player.isPaused());
        assertEquals("播放", text(R.id.play_tv));
        click(R.id.audio_tv);
        // The audio entry hands back audio:true together with the pause state and the current
        // position.
        assertEquals(json("{currentTime:13,playStatus:'pause',rate:1.0,audio:true,buyState:1}"), exitState());
    }

    private List<Integer> marked(SpeedDialog dialog) {
        List<Integer> ids = new ArrayList<>();
        for (int id : new int[]{R.id.speed_0_75, R.id.speed_1, R.id.speed_1_25, R.id.speed_1_5, R.id.speed_2}) {
            TextView button = dialog.getDialog().findViewById(id);
            // The dialog marks the current speed by giving its option this colour. A button in any
            // other colour counts as not marked.
            if (button.getCurrentTextColor() == home.getColor(R.color.c_608bd1)) {
                ids.add(id);
            }
        }
        return ids;
    }

    private SpeedDialog speedDialog() {
        click(R.id.speed_tv);
        // The dialog is found by the tag it is shown with. The test expects "SpeedDialog".
        return (SpeedDialog) home.getSupportFragmentManager().findFragmentByTag("SpeedDialog");
    }

    @Test
    public void theSpeedDialogMarksTheSpeedAndAChoiceChangesIt() throws Exception {
        fullScreen(video());
        run(1000);
        SpeedDialog dialog = speedDialog();
        // The controls hide while the dialog is open and come back after a choice.
        assertFalse(shown(R.id.title_ll));
        assertEquals(List.of(R.id.speed_1), marked(dialog));
        dialog.getDialog().findViewById(R.id.speed_1_5).performClick();
        run(0);
        assertEquals("当前视频已切换为1.5倍速度播放", ShadowToast.getTextOfLatestToast());
        assertEquals("1.5倍播速", text(R.id.speed_tv));
        assertTrue(shown(R.id.title_ll));
        assertFalse(dialog.isAdded());
        click(R.id.back_tv);
        assertEquals(1.5, exitState().getAsJsonObject().get("rate").getAsDouble(), 0);
    }

    @Test
    public void theCurrentSpeedIsMarkedAndChoosingItAgainSaysNothing() throws Exception {
        fullScreen(video().put("rate", 1.25));
        run(1000);
        assertEquals("1.25倍播速", text(R.id.speed_tv));
        SpeedDialog dialog = speedDialog();
        assertEquals(List.of(R.id.speed_1_25), marked(dialog));
        ShadowToast.reset();
        dialog.getDialog().findViewById(R.id.speed_1_25).performClick();
        run(0);
        // Choosing the speed that is already set shows no toast, but it still closes the dialog
        // and shows the controls again.
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(shown(R.id.title_ll));

        // 0.5 is not one of the five options, so a dialog made for it marks none of them.
        SpeedDialog.create(0.5f).show(home.getSupportFragmentManager(), "other");
        run(0);
        assertEquals(List.of(), marked((SpeedDialog) home.getSupportFragmentManager().findFragmentByTag("other")));
    }

    @Test
    public void castingSendsTheVideoToTheTappedReceiverAndCloses() throws Exception {
        fullScreen(video());
        run(1000);
        click(R.id.screening_tv);
        // Opening the cast screen pauses local playback.
        assertTrue(player.isPaused());
        ScreeningActivity screening = StandIn.startNext(home, ScreeningActivity.class);
        run(1000);
        RecyclerView list = screening.findViewById(R.id.device_rv);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("模拟电视 2", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // discovery goes on: the receivers come the other way round, shown while the tap waits to connect
        LelinkHelper helper = AppDroid.getContext().getLelinkHelper();
        List<LelinkServiceInfo> reversed = new ArrayList<>(helper.getInfos());
        Collections.reverse(reversed);
        helper.onBrowse(1, reversed);
        // The tap comes 600 ms after the reordered list. A second browse callback comes 450 ms
        // after the tap, and 50 ms later the waiting dialog is gone. The row at position 1 must
        // still reach the receiver shown there, even though the order changed.
        run(600);
        row.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        run(450);
        helper.onBrowse(1, reversed);
        run(50);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        // The player logs that the tapped receiver plays the course source. The test uses that log
        // line to see which device got the video.
        assertTrue(ShadowLog.getLogsForTag("LelinkPlayer").stream().anyMatch(l -> l.msg.equals("模拟电视 2 plays " + SRC)));
        assertTrue(screening.isFinishing());
    }

    @Test
    public void aRefusedConnectionSaysItFailedAndAFailedBrowseIsBorne() throws Exception {
        ScreeningActivity screening = Robolectric.buildActivity(ScreeningActivity.class,
                ScreeningActivity.getLaunchIntent(home, SRC)).setup().visible().get();
        run(1000);
        LelinkHelper helper = AppDroid.getContext().getLelinkHelper();
        // A disconnect callback for the first receiver shows the failure toast.
        helper.onDisconnect(helper.getInfos().get(0), 212011, 212013);
        run(0);
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        // A browse failure with a null list must not close the screen.
        helper.onBrowse(-1, null);
        run(0);
        assertFalse(screening.isFinishing());
    }
}
