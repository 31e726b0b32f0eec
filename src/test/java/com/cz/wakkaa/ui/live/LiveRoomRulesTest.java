/*
 * Drives room 1 through the StandIn server's control paths and checks how LiveActivity reacts:
 * trainer switches, mute and unmute, stopped pongs, chat scrolling, rewards against WeChat pay,
 * rank refreshes and link-mic invitations. It reuses LiveRoomTest's static helpers. enter signs
 * in, opens the room and waits for the join row. server sends a control call. leave destroys the
 * room that enter stored in LiveRoomTest's static field. Each test starts and ends on a reset
 * server. Most steps send a server call or a click, then idle the main looper with
 * StandIn.idleUntil until the UI condition holds, instead of asserting at once.
 */
package com.cz.wakkaa.ui.live;

import static com.cz.wakkaa.ui.live.LiveRoomTest.chat;
import static com.cz.wakkaa.ui.live.LiveRoomTest.dialog;
import static com.cz.wakkaa.ui.live.LiveRoomTest.enter;
import static com.cz.wakkaa.ui.live.LiveRoomTest.idle;
import static com.cz.wakkaa.ui.live.LiveRoomTest.server;
import static com.cz.wakkaa.ui.live.LiveRoomTest.shown;
import static com.cz.wakkaa.ui.live.LiveRoomTest.text;
import static com.cz.wakkaa.ui.live.LiveRoomTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cz.wakkaa.R;
import com.cz.wakkaa.StandIn;
import com.cz.wakkaa.ui.live.adapter.LiveRankAdapter;
import com.cz.wakkaa.ui.widget.dialog.TextMsgInputDialog;
import com.cz.wakkaa.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import standin.StandInServer;

/**
 * The rules the live room's jobs rest on: each socket message type, the own mute state, the
 * socket's heartbeat, balance against WeChat pay, rank paging and the link-mic's ends.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomRulesTest {

    /**
     * Resets the StandIn server before each test, so a mute, reward or switch from an earlier test
     * cannot carry over.
     */
    @Before
    public void seed() throws Exception {
        StandIn.start().reset();
    }

    @After
    public void leave() throws Exception {
        // The room controller lives in LiveRoomTest's static field, so an instance is made here
        // only to call its leave. That call destroys the room opened by enter and resets the
        // server again.
        new LiveRoomTest().leave();
    }

    @Test
    public void eachTrainerMessageShowsAsTheRoomShowsIt() throws Exception {
        LiveActivity live = enter();
        // Both switches go off first and then on, so each direction of the talking and selling
        // flags is seen changing the countdown frame and the goods icon.
        server("standin/switch", "talking", "0", "selling", "0");
        StandIn.idleUntil(() -> !shown(live, R.id.active_time_fl) && !shown(live, R.id.iv_goods));
        server("standin/switch", "talking", "1", "selling", "1");
        StandIn.idleUntil(() -> shown(live, R.id.active_time_fl) && shown(live, R.id.iv_goods));

        // A whole-room mute shows both as a chat row and as a toast. The toast is read after the
        // chat row appears, so it belongs to this switch.
        server("standin/switch", "allMuted", "1");
        StandIn.idleUntil(() -> chat(live).contains("已开启全员禁言"));
        assertEquals("您已被禁言", toast());
        server("standin/switch", "allMuted", "0");
        StandIn.idleUntil(() -> chat(live).contains("已解除全员禁言") && "您已被解除禁言".equals(toast()));
        // A message in the teacher box is shown prefixed with the trainer's name.
        server("standin/say", "box", "teacher", "type", "text", "content", "开始上课");
        StandIn.idleUntil(() -> chat(live).contains("王讲师: 开始上课"));

        // Per the asserts, liveState 4 shows the pause layer and hides the video, 2 brings the
        // video back, and 3 shows the end view. The end view carries the trainer's name and an
        // amount of 0, since nothing was rewarded in this test.
        server("standin/switch", "liveState", "4");
        StandIn.idleUntil(() -> shown(live, R.id.rl_pause) && !shown(live, R.id.video_view));
        server("standin/switch", "liveState", "2");
        StandIn.idleUntil(() -> !shown(live, R.id.rl_pause) && shown(live, R.id.video_view));
        server("standin/switch", "liveState", "3");
        StandIn.idleUntil(() -> shown(live, R.id.layout_end_view));
        assertEquals("王讲师", text(live, R.id.tv_name_end));
        assertEquals("0", text(live, R.id.tv_amount_end));
    }

    @Test
    public void aViewerMutedBeforeOrWhileInTheRoomCannotOpenTheInputUntilUnmuted() throws Exception {
        // The viewer signs in first only to learn its user id. The mute is then issued as user
        // 1001, the account the other tests sign in as, before the viewer enters. So the room must
        // learn the mute on entry, not from a socket message.
        String viewer = StandIn.signIn("86-13900002000").user.id;
        server("standin/as", "user", "1001", "path", "live/mute", "userId", viewer);
        LiveActivity live = enter("86-13900002000");
        // While muted, clicking the talk button gives the muted toast and opens no input dialog.
        live.findViewById(R.id.iv_talk).performClick();
        assertEquals("您已被禁言", toast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof TextMsgInputDialog);

        // The unmute arrives while the viewer is in the room, so the room's own mute state must
        // clear from the socket before the input can open.
        server("standin/as", "user", "1001", "path", "live/unmute", "userId", viewer);
        StandIn.idleUntil(() -> "您已被解除禁言".equals(toast()));
        live.findViewById(R.id.iv_talk).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TextMsgInputDialog);
        // The input is closed before muting again, so the new mute arrives with no dialog open.
        ShadowDialog.getLatestDialog().dismiss();
        server("standin/as", "user", "1001", "path", "live/mute", "userId", viewer);
        StandIn.idleUntil(() -> chat(live).contains("已被禁言") && "您已被禁言".equals(toast()));
    }

    @Test
    public void theSocketIsJoinedAgainWhenItsPongsStop() throws Exception {
        LiveActivity live = enter();
        // With pongs off the server stops answering heartbeats. Thread.sleep lets 15.5 seconds of
        // real time pass, whereas idle only moves the main looper's clock. A second join row for
        // the same user proves the socket was joined again.
        server("standin/switch", "pong", "0");
        Thread.sleep(15_500);
        StandIn.idleUntil(() -> chat(live).stream().filter("学员小安: 进入了直播间"::equals).count() == 2);
    }

    @Test
    public void newMessagesAreCountedWhileTheReaderIsScrolledUpAndTheBadgeTakesThemDown() throws Exception {
        LiveActivity live = enter();
        // Twelve messages give the list enough rows to be scrolled up away from the newest one.
        for (int i = 0; i < 12; i++) {
            server("standin/say", "box", "chat", "type", "text", "content", "消息" + i, "userId", "1002");
        }
        RecyclerView list = live.findViewById(R.id.chat_msg_rv);
        StandIn.idleUntil(() -> chat(live).contains("微信学员: 消息11"));
        list.smoothScrollToPosition(0);
        // One second lets the smooth scroll settle, so the next message arrives while the reader
        // is off the bottom.
        idle(1);
        server("standin/say", "box", "chat", "type", "text", "content", "新消息", "userId", "1002");
        StandIn.idleUntil(() -> shown(live, R.id.new_msg_tv));
        // One message arriving after the scroll gives a badge count of 1.
        assertEquals("1条新消息", text(live, R.id.new_msg_tv));
        // Clicking the badge brings the list down to the new row and hides the badge.
        live.findViewById(R.id.new_msg_tv).performClick();
        StandIn.idleUntil(() -> chat(live).contains("微信学员: 新消息") && !shown(live, R.id.new_msg_tv));
    }

    @Test
    public void aRewardTheBalanceDoesNotCoverOrWithTheSwitchOffGoesToWeChatPayAndOnlyAPaidAnswerThanks() throws Exception {
        LiveActivity live = enter();
        // Two ways are tried. 60 with the balance switch on is more than the 50 yuan balance
        // covers. 5 is tried with the switch turned off. Both must end at WeChat pay.
        for (String[] way : new String[][]{{"60", "on"}, {"5", "off"}}) {
            live.findViewById(R.id.iv_reward).performClick();
            View reward = dialog(live, "liveRewardDialog");
            // Waits for the balance to load before typing, so the amount is judged against the 50
            // yuan balance.
            StandIn.idleUntil(() -> text(reward, R.id.tv_rest).equals("余额：¥50.0"));
            if (way[1].equals("off")) {
                reward.findViewById(R.id.switchButton).performClick();
            }
            ((EditText) reward.findViewById(R.id.et_amount)).setText(way[0]);
            reward.findViewById(R.id.tv_buy).performClick();
            // Watches the application's shadow and waits until some activity start is recorded.
            StandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
            // The first setup uses the intent as started, which carries no pay answer, so no
            // thanks toast may show.
            Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup();
            assertNotEquals("感谢您的打赏", toast());
            if (way[1].equals("off")) {
                PayResp paid = new PayResp();
                // Puts an empty PayResp under the key the intent's extras iterate first and starts
                // the pay screen again. Only this answered start may show the thanks.
                pay.putExtra(pay.getExtras().keySet().iterator().next(), paid);
                Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup();
                assertEquals("感谢您的打赏", toast());
            }
        }
        // Neither WeChat-bound reward reaches the room total. The mutable room, read as user 1001,
        // still has a rewardAmount of 0, pulled from the JSON by the regex.
        assertEquals("0", server("standin/as", "user", "1001", "path", "live/vlive_mutable").replaceAll(".*\"rewardAmount\":(\\d+).*", "$1"));
    }

    @Test
    public void aTypedRewardIsChargedToTheFen() throws Exception {
        LiveActivity live = enter();
        live.findViewById(R.id.iv_reward).performClick();
        View reward = dialog(live, "liveRewardDialog");
        StandIn.idleUntil(() -> text(reward, R.id.tv_rest).equals("余额：¥50.0"));
        ((EditText) reward.findViewById(R.id.et_amount)).setText(".");
        assertEquals("请选择打赏金额", text(reward, R.id.tv_buy));
        assertFalse(reward.findViewById(R.id.tv_buy).isEnabled());
        ((EditText) reward.findViewById(R.id.et_amount)).setText("19.99");
        reward.findViewById(R.id.tv_buy).performClick();
        StandIn.idleUntil(() -> chat(live).contains("学员小安: 打赏了 ¥19.99"));
    }

    @Test
    public void eachRankShowsItsRowsAndAPullReReadsItFromTheFirstPageWithRowsOrWithout() throws Exception {
        LiveActivity live = enter();
        live.findViewById(R.id.tv_rank).performClick();
        // The rank dialog's pager holds two pages, rewards at index 0 and invites at index 1. Both
        // start with their no-data text shown.
        ViewGroup pages = dialog(live, "liveRankDialog").findViewById(R.id.viewpager);
        StandIn.idleUntil(() -> pages.getChildCount() == 2 && pages.getChildAt(0).findViewById(R.id.tv_nodata).isShown()
                && pages.getChildAt(1).findViewById(R.id.tv_nodata).isShown());
        // A balance reward of 1050 and a share visit by 1001 give one row on each rank. 1050 fen
        // shows as 10.5 yuan, and the visit counts as one invite.
        server("standin/as", "user", "1001", "path", "live/reward", "amount", "1050", "useBalance", LiveRoomTest.PAID_FROM_BALANCE,
                "extSource", "{\"appId\":\"x\"}");
        server("share/1/1001");
        String[] totals = {"共打赏 10.5 元", "共邀约 1 人"};
        // Each total is the three text views joined by spaces. For page 0 that is 共打赏, 10.5 and 元.
        for (int page = 0; page < 2; page++) {
            RecyclerView list = pull(pages.getChildAt(page));
            assertEquals(1, ((LiveRankAdapter) list.getAdapter()).getData().size());
            assertFalse(pages.getChildAt(page).findViewById(R.id.tv_nodata).isShown());
            assertEquals("学员小安", text(list.getChildAt(0), R.id.tv_name));
            assertEquals(totals[page], text(list.getChildAt(0), R.id.tv_share_previous) + " "
                    + text(list.getChildAt(0), R.id.tv_share) + " " + text(list.getChildAt(0), R.id.tv_share_unit));
        }

        StandIn.start().reset(); // the room's ranks are empty again
        // After the reset, a pull re-reads from the first page. Both lists must empty and show
        // no-data again rather than keep the rows they had.
        for (int page = 0; page < 2; page++) {
            RecyclerView list = pull(pages.getChildAt(page));
            assertTrue(pages.getChildAt(page).findViewById(R.id.tv_nodata).isShown());
            assertTrue(((LiveRankAdapter) list.getAdapter()).getData().isEmpty());
        }
    }

    /** Pulls the rank page down to refresh it, as a finger would; its list once the first page is back. */
    private static RecyclerView pull(View page) throws Exception {
        // The page's own refresh layout, so each page is refreshed on its own.
        SwipeRefreshLayout pull = page.findViewById(R.id.swipe_refresh);
        // SwipeRefreshLayout keeps its listener in the private mListener field with no getter.
        // Reflection reads it so onRefresh can be fired as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first because the page turns it off when its first page is back, which
        // the wait below watches for.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        StandIn.idleUntil(() -> !pull.isRefreshing());
        // The list is looked up after the refresh, once the first page has been applied to it.
        return page.findViewById(R.id.rv);
    }

    @Test
    public void anInvitationIsDeclinedWhenRefusedOrUnansweredHiddenWhenCancelledAndALinkEndsWhenTheTrainerDisconnects() throws Exception {
        // The server handle is kept so its rtc record for room 1 can show what answer the app
        // sent.
        StandInServer standIn = StandIn.start();
        LiveActivity live = enter();
        server("standin/switch", "rtc", "connect", "userId", "1001");
        StandIn.idleUntil(() -> shown(live, R.id.link_pop_ll));
        // Refusing must send a refusal, so the record matches the string, and it must hide the
        // invitation.
        live.findViewById(R.id.refuse_link_btn).performClick();
        StandIn.idleUntil(() -> "refused 1001 1".equals(standIn.rtc("1")) && !shown(live, R.id.link_pop_ll));

        server("standin/switch", "rtc", "connect", "userId", "1001");
        StandIn.idleUntil(() -> shown(live, R.id.link_pop_ll));
        // Twenty seconds with no answer also declines. The record is then the same refusal string.
        idle(20);
        StandIn.idleUntil(() -> "refused 1001 1".equals(standIn.rtc("1")));
        server("standin/switch", "rtc", "connect", "userId", "1001");
        StandIn.idleUntil(() -> shown(live, R.id.link_pop_ll));
        // A cancel from the trainer only hides the invitation.
        server("standin/switch", "rtc", "cancel", "userId", "1001");
        StandIn.idleUntil(() -> !shown(live, R.id.link_pop_ll));

        server("standin/switch", "rtc", "connect", "userId", "1001");
        StandIn.idleUntil(() -> shown(live, R.id.link_pop_ll));
        // Accepting starts the call timer. A disconnect from the trainer ends the link, hides the
        // timer and brings back the video.
        live.findViewById(R.id.accept_link_btn).performClick();
        StandIn.idleUntil(() -> shown(live, R.id.count_live_time));
        server("standin/switch", "rtc", "disconnect", "userId", "1001");
        StandIn.idleUntil(() -> !shown(live, R.id.count_live_time) && shown(live, R.id.video_view));
    }

    @Test
    public void backDuringALinkAsksBeforeLeavingTheLinkAndBackInPortraitLeavesTheRoom() throws Exception {
        LiveActivity live = enter();
        server("standin/switch", "rtc", "connect", "userId", "1001");
        StandIn.idleUntil(() -> shown(live, R.id.link_pop_ll));
        live.findViewById(R.id.accept_link_btn).performClick();
        idle(1);
        // Back during a link opens a confirm dialog instead of leaving. Its positive button ends
        // only the link, so the activity stays open.
        live.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> !shown(live, R.id.count_live_time) && shown(live, R.id.video_view));
        assertFalse(live.isFinishing());
        // With no link and a portrait screen, back finishes the activity.
        live.onBackPressed();
        assertTrue(live.isFinishing());
    }

    @Test
    public void aRoomClosedDuringALinkLeavesTheLinkAndStopsItsCallTimer() throws Exception {
        LiveActivity live = enter();
        server("standin/switch", "rtc", "connect", "userId", "1001");
        StandIn.idleUntil(() -> shown(live, R.id.link_pop_ll));
        live.findViewById(R.id.accept_link_btn).performClick();
        idle(1);
        // Ending the room during a link shows the end view, and its home button finishes the
        // activity.
        server("standin/switch", "liveState", "3");
        StandIn.idleUntil(() -> shown(live, R.id.layout_end_view));
        live.findViewById(R.id.tv_home).performClick();
        assertTrue(live.isFinishing());
        // The room is destroyed here, so the @After leave finds no room. Two more seconds then
        // pass, and no hang-up text may remain in the window, so the link's views and call timer
        // were taken down.
        new LiveRoomTest().leave();
        idle(2);
        ArrayList<View> hangUp = new ArrayList<>();
        live.getWindow().getDecorView().findViewsWithText(hangUp, "挂断", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(hangUp.isEmpty());
    }
}
