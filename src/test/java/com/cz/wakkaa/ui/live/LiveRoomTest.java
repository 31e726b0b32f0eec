/*
 * Holds the shared steps of the live-room tests and one test per job of LiveActivity. enter signs
 * in, opens HomeWebActivity and posts a goLive bridge message, then builds the LiveActivity the
 * home page started. It keeps that room's controller in the static room field until leave destroys
 * it. server turns a path and field pairs into a GET on the base URL given by the wakkaa.baseUrl
 * property. chat, text, shown, dialog, tap and toast read or drive the UI, and idle moves the main
 * looper's clock. Tests mostly alternate a server call or a touch with StandIn.idleUntil on a UI
 * condition.
 */
package com.cz.wakkaa.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.cz.wakkaa.R;
import com.cz.wakkaa.StandIn;
import com.cz.wakkaa.ui.home.HomeWebActivity;
import com.cz.wakkaa.ui.live.adapter.LiveRankAdapter;
import com.cz.wakkaa.ui.widget.dialog.LiveProductDialog;
import com.cz.wakkaa.ui.widget.x5WebView.jsbridge.X5BridgeWebView;
import com.cz.wakkaa.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The live room as a page's goLive opens it, one test per job, against the stand-in server (room 1,
 * trainer 王讲师, signed-in admin 学员小安 with a balance of 50 yuan, viewer 微信学员) and its chat socket.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    /**
     * JSON for paying from the balance. When merged into a larger tradeInput its opening brace is
     * dropped with substring(1).
     */
    static final String PAID_FROM_BALANCE = "{\"useBalance\":{\"useBasic\":true}}";
    static ActivityController<LiveActivity> room;

    /** Signs the account in and opens room 1 through the home page's goLive bridge; waits until the socket has joined. */
    static LiveActivity enter(String account) throws Exception {
        // Signing in first makes the home page and the room run as this account.
        StandIn.signIn(account);
        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomeWebActivity.class).putExtra("isShowSplash", false);
        HomeWebActivity page = Robolectric.buildActivity(HomeWebActivity.class, home).setup().get();
        ((X5BridgeWebView) page.findViewById(R.id.webView))
                .postMessage("{\"handlerName\":\"goLive\",\"data\":\"{\\\"liveId\\\":\\\"1\\\",\\\"bundleId\\\":\\\"0\\\"}\"}");
        // Idling runs the bridge handler, so the LiveActivity start it makes can be read from the
        // page's shadow.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
        // The room is built from the intent the home page started, so it gets the same extras
        // goLive put in.
        room = Robolectric.buildActivity(LiveActivity.class, next).setup().visible();
        // The wait ends when a row ending in the joined text appears, which is the sign the socket
        // has joined.
        StandIn.idleUntil(() -> chat(room.get()).stream().anyMatch(row -> row.endsWith("进入了直播间")));
        return room.get();
    }

    /**
     * Enters as StandIn.ACCOUNT, the account most tests use.
     */
    static LiveActivity enter() throws Exception {
        return enter(StandIn.ACCOUNT);
    }

    /** The chat rows the list shows. */
    static List<String> chat(LiveActivity live) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = live.findViewById(R.id.chat_msg_rv);
        // Only the rows attached to the RecyclerView are read, so rows scrolled out of view and
        // recycled are not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.tv_message));
        }
        return rows;
    }

    /** A call on the stand-in server for room 1, fields in pairs: the trainer's "standin/switch", "standin/as" another user. */
    static String server(String path, String... fields) throws Exception {
        // Every call carries liveId=1, so each field starts with an ampersand. For example,
        // server("standin/switch", "pong", "0") requests the base URL plus
        // standin/switch?liveId=1&pong=0.
        StringBuilder url = new StringBuilder(System.getProperty("wakkaa.baseUrl")).append(path).append("?liveId=1");
        for (int i = 0; i < fields.length; i += 2) {
            // Values are URL-encoded as UTF-8, so JSON and Chinese text pass intact; names are
            // sent as they are. An odd number of fields throws at fields[i + 1].
            url.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // The whole body is returned, decoded as UTF-8. Callers pull single values out of it with
        // regexes.
        try (InputStream in = new URL(url.toString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Throws a ClassCastException if the id is not a TextView, and a NullPointerException if the
     * parent has no such view.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(LiveActivity live, int id) {
        // Searches from the decor view, so views anywhere in the room's window are found.
        return text(live.getWindow().getDecorView(), id);
    }

    static boolean shown(LiveActivity live, int id) {
        // isShown is true only when the view and every ancestor are visible and attached to a
        // window, so hiding a parent hides this too.
        return live.findViewById(id).isShown();
    }

    /**
     * Touches the centre of the word over a control as a finger would, a down and an up sent to its
     * window, once the word shows and the control under it is as large as the word.
     */
    static void tap(View control, String word) {
        // The word is read from the control's sibling at index 1 in the same parent, so the layout
        // must keep that order.
        TextView label = (TextView) ((ViewGroup) control.getParent()).getChildAt(1);
        assertEquals(word, label.getText().toString());
        // The touch lands on the word, so the word must be visible and the control must be at
        // least as large as it.
        assertTrue(label.isShown() && control.getWidth() >= label.getWidth() && control.getHeight() >= label.getHeight());
        int[] at = new int[2];
        // Window coordinates are what the root view's dispatchTouchEvent takes.
        label.getLocationInWindow(at);
        // Down and up share one timestamp, so the pair reads as a tap, not a long press.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            label.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + label.getWidth() / 2f, at[1] + label.getHeight() / 2f, 0));
        }
        // idle(0) runs the work the touch posted without moving the clock.
        idle(0);
    }

    /** The view of the dialog the room opened under that tag, once it is there. */
    static View dialog(LiveActivity live, String tag) throws Exception {
        // Waits for the fragment to be added. requireView then throws if its view has not been
        // created.
        StandIn.idleUntil(() -> live.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) live.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    /**
     * Moves the main looper's virtual clock and runs every delayed message due within it. No real
     * time passes.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String toast() {
        // Runs pending main-thread work first, so a toast posted by the last step is the latest.
        idle(0);
        return ShadowToast.getTextOfLatestToast();
    }

    @Before
    public void seed() throws Exception {
        // Each test begins on a reset server.
        StandIn.start().reset();
    }

    @After
    public void leave() throws Exception {
        if (room != null) {
            // Pausing, stopping and destroying in order runs the room's full teardown before the
            // server is reset.
            room.pause().stop().destroy();
            room = null;
        }
        // Undoes the duration scale of 0 that a test may set.
        ValueAnimator.setDurationScale(1);
        StandIn.start().reset();
    }

    @Test
    public void enteringShowsTheVisitTheHistoryInOrderAndTheStreamOnceResumed() throws Exception {
        // Chat, a balance reward of 1000 fen and the paused state are set before entering, so all
        // must come from the history and state the room reads on entry. 1000 fen shows in chat as
        // ¥10.00.
        server("standin/say", "box", "chat", "type", "text", "content", "早上好", "userId", "1002");
        server("standin/as", "user", "1001", "path", "live/reward", "amount", "1000", "useBalance", PAID_FROM_BALANCE,
                "extSource", "{\"appId\":\"x\"}");
        server("standin/switch", "liveState", "4");
        LiveActivity live = enter();

        assertEquals("王讲师", text(live, R.id.tv_name));
        assertEquals("欢迎来到直播间，请文明发言。", text(live, R.id.tv_notice));
        assertEquals("今天的话题：如何开始", text(live, R.id.active_content_tv));
        // The count reads 0, and goods, countdown and the pause layer all show from the state read
        // on entry.
        assertEquals("0", text(live, R.id.tv_num));
        assertTrue(shown(live, R.id.iv_goods) && shown(live, R.id.active_time_fl) && shown(live, R.id.rl_pause));
        StandIn.idleUntil(() -> chat(live).contains("学员小安: 打赏了 ¥10.00"));
        // History keeps its order: the chat sent before the reward stays above it.
        assertTrue(chat(live).indexOf("微信学员: 早上好") < chat(live).indexOf("学员小安: 打赏了 ¥10.00"));
        // The one reward gives one row in the reward rank.
        assertEquals(1, ((RecyclerView) live.findViewById(R.id.reward_rank_rv)).getChildCount());

        server("standin/switch", "liveState", "2");
        StandIn.idleUntil(() -> !shown(live, R.id.rl_pause) && !shown(live, R.id.loading_pbar));
        assertTrue(shown(live, R.id.video_view));

        // a network change while the room is in the background starts no stream; coming back does
        room.pause();
        // This broadcast is sent while the room is paused. The video view must stay GONE until
        // resume.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(1);
        assertEquals(View.GONE, live.findViewById(R.id.video_view).getVisibility());
        room.resume();
        assertTrue(shown(live, R.id.video_view));
    }

    @Test
    public void aTypedMessageGoesOutAndComesBackOverTheSocketAndAnEmptyOneIsRefused() throws Exception {
        LiveActivity live = enter();
        // The talk button is reached through the word under it, as a finger would.
        tap(live.findViewById(R.id.iv_talk), "说点什么…");
        Dialog input = ShadowDialog.getLatestDialog();
        // Sending with the field empty gives the say-something toast and sends nothing.
        input.findViewById(R.id.send_msg).performClick();
        assertEquals("说点什么吧！", toast());
        ((EditText) input.findViewById(R.id.send_edit)).setText("大家好");
        // The message comes back over the socket as a chat row, and sending closes the input.
        input.findViewById(R.id.send_msg).performClick();
        StandIn.idleUntil(() -> chat(live).contains("学员小安: 大家好"));
        assertFalse(input.isShowing());
        // Leaves within the test and idles one more second. The @After leave then finds room null
        // and only resets.
        leave();
        idle(1);
    }

    @Test
    public void aPresetRewardIsPaidFromTheBalanceAndShowsInChatBannerAndRanks() throws Exception {
        ValueAnimator.setDurationScale(0); // the banner's slide runs at once, not while the looper's clock jumps
        LiveActivity live = enter();
        tap(live.findViewById(R.id.iv_reward), "打赏");
        View reward = dialog(live, "liveRewardDialog");
        StandIn.idleUntil(() -> text(reward, R.id.tv_rest).equals("余额：¥50.0"));
        ((RecyclerView) reward.findViewById(R.id.rv)).getChildAt(2).performClick();
        assertEquals("立即支付 ¥0.00", text(reward, R.id.tv_buy));
        reward.findViewById(R.id.tv_buy).performClick();

        // The thanks toast and the chat row must both show.
        StandIn.idleUntil(() -> "感谢您的打赏".equals(toast()) && chat(live).contains("学员小安: 打赏了 ¥10.00"));
        RecyclerView banner = live.findViewById(R.id.reward_rv);
        StandIn.idleUntil(() -> banner.getChildCount() == 1);
        // The banner shows the same reward as ¥10.0, one decimal against the chat's two.
        assertEquals("¥10.0", text(banner.getChildAt(0), R.id.tv_gift));
        StandIn.idleUntil(() -> ((RecyclerView) live.findViewById(R.id.reward_rank_rv)).getChildCount() == 1);
    }

    @Test
    public void productsShowPriceStockAndBoughtStateAndAnUnboughtOneOpensItsShopPage() throws Exception {
        LiveActivity live = enter();
        tap(live.findViewById(R.id.iv_goods), "商品");
        View sheet = dialog(live, "liveProductDialog");
        // The refresh layout shows once the product list has loaded.
        StandIn.idleUntil(() -> sheet.findViewById(R.id.swipe_refresh).isShown());
        View first = ((RecyclerView) sheet.findViewById(R.id.rv)).getChildAt(0);
        assertEquals("入门课程", text(first, R.id.tv_title));
        // Prices keep the leading space and spaced yen sign the item shows.
        assertEquals(" ¥ 9.9", text(first, R.id.tv_price));
        assertEquals(" ¥ 19.9", text(first, R.id.tv_oriPrice));
        assertEquals("库存：100", text(first, R.id.tv_quantity));
        // The balance, read through the server, is 5000: the 50 yuan in fen, before any purchase.
        assertEquals("5000", server("standin/as", "user", "1001", "path", "finance/balance").replaceAll(".*\"result\":(\\d+).*", "$1"));
        // The click is repeated inside the wait until an activity start is recorded.
        StandIn.idleUntil(() -> {
            first.findViewById(R.id.tv_buy).performClick();
            return shadowOf(live).peekNextStartedActivity() != null;
        });
        Intent shop = shadowOf(live).getNextStartedActivity();
        assertEquals(HomeWebActivity.class.getName(), shop.getComponent().getClassName());
        // An unbought product opens HomeWebActivity on the shop page, with the product key and id
        // 7 in the url.
        assertEquals(System.getProperty("wakkaa.baseUrl") + "pages/shop.html?key=course.1&id=7", shop.getStringExtra("url"));

        // Buys product 7 as user 1001 through the server. It creates a trade with the balance JSON
        // merged in, then pays it from the balance using the tradeId pulled out by regex.
        String trade = server("standin/as", "user", "1001", "path", "trade/create", "payType", "wechat", "payInfo", "{\"appId\":\"x\"}",
                "tradeInput", "{\"products\":[{\"productId\":\"7\",\"productType\":1,\"quantity\":1}]," + PAID_FROM_BALANCE.substring(1));
        server("standin/as", "user", "1001", "path", "trade/pay", "payType", "balance", "payInfo", "{}",
                "tradeId", trade.replaceAll(".*\"tradeId\":\"(\\w+)\".*", "$1"));
        idle(0);
        // Reopening the sheet loads the bought state, so buy now gives the already-bought toast.
        tap(live.findViewById(R.id.iv_goods), "商品");
        View again = dialog(live, "liveProductDialog");
        StandIn.idleUntil(() -> again.findViewById(R.id.swipe_refresh).isShown());
        ((RecyclerView) again.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.tv_buy).performClick();
        assertEquals("您已经购买过该商品!", toast());
    }

    @Test
    public void theTradeSheetShowsThePreCreatedTradeAndItsCloseWordClosesIt() throws Exception {
        LiveActivity live = enter();
        tap(live.findViewById(R.id.iv_goods), "商品");
        dialog(live, "liveProductDialog");
        LiveProductDialog products = (LiveProductDialog) live.getSupportFragmentManager().findFragmentByTag("liveProductDialog");
        // the sheet's pre-trade call, which nothing in the app makes yet, opens the trade dialog; both deductions
        // are switched off as soon as it shows, before the balance answers
        products.getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            // The false registers for the sheet's direct child fragments only, not fragments
            // nested deeper.
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                v.findViewById(R.id.point_sb).performClick();
                v.findViewById(R.id.switchButton).performClick();
            }
        }, false);
        // preCreateTrade takes a tradeInput JSON for product 7. The trade dialog it opens sits in
        // the sheet's child fragment manager.
        products.preCreateTrade("{\"products\":[{\"productId\":\"7\",\"productType\":1,\"quantity\":1}]}");
        StandIn.idleUntil(() -> products.getChildFragmentManager().findFragmentByTag("tradeDialog") != null);
        View trade = ((DialogFragment) products.getChildFragmentManager().findFragmentByTag("tradeDialog")).requireView();
        StandIn.idleUntil(() -> text(trade, R.id.tv_name).equals("《入门课程》") && text(trade, R.id.tv_rest).equals("余额：¥50.0"));
        // With both deductions off the full price is due: ¥9.90 for the 9.9 course.
        assertEquals("需支付：¥9.90", text(trade, R.id.tv_amount));
        tap(trade.findViewById(R.id.close_iv), "关闭");
        // Closing removes the trade dialog from the child manager.
        StandIn.idleUntil(() -> products.getChildFragmentManager().findFragmentByTag("tradeDialog") == null);
    }

    @Test
    public void ranksPageThroughTheServersInvitesWithMedalsAndAnEmptyRewardRankSaysSo() throws Exception {
        // Signs in 21 new accounts, 86-13900001000 to 86-13900001020, each with the code the
        // server last sent, and records a share visit for each. That gives 21 invites, one more
        // than a first page of 20.
        for (int i = 0; i < 21; i++) {
            String account = "86-1390000" + (1000 + i);
            server("auth/send_signin_code", "account", account);
            String signIn = server("auth/mobile_signin", "account", account, "code", StandIn.start().lastCode(account));
            // The new user's id is pulled from the sign-in JSON by regex.
            server("share/1/" + signIn.replaceAll(".*\"user\":\\{\"id\":\"(\\d+)\".*", "$1"));
        }
        LiveActivity live = enter();
        live.findViewById(R.id.tv_rank).performClick();
        View ranks = dialog(live, "liveRankDialog");
        ViewGroup pages = ranks.findViewById(R.id.viewpager);
        StandIn.idleUntil(() -> pages.getChildCount() == 2);
        View rewards = pages.getChildAt(0);
        View invites = pages.getChildAt(1);
        // No reward was made, so the reward page shows its no-data text.
        StandIn.idleUntil(() -> text(rewards, R.id.tv_nodata).equals("暂无打赏数据") && rewards.findViewById(R.id.tv_nodata).isShown());

        RecyclerView list = invites.findViewById(R.id.rv);
        LiveRankAdapter adapter = (LiveRankAdapter) list.getAdapter();
        StandIn.idleUntil(() -> adapter.getData().size() == 20);
        // After this second the list can be scrolled to its end to load the next page.
        idle(1); // the load-more module's 50 ms full-page check runs before the list reaches its end
        // The first row shows a medal image and hides the number text. Row index 3 shows No.4 as
        // text with no image.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_rank).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_rank).getVisibility());
        assertEquals("No.4", text(list.getChildAt(3), R.id.tv_rank));
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.iv_rank).getVisibility());
        // Scrolling to the last item inside the wait triggers load more. The wait ends at 21 rows
        // with the End status, as the second page is short.
        StandIn.idleUntil(() -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.getData().size() == 21 && adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End;
        });
        // The invite page labels its totals as invites.
        assertEquals("共邀约", text(list.getChildAt(0), R.id.tv_share_previous));
    }

    @Test
    public void anAdminSeesAViewersCardWithTotalsAndMutesThem() throws Exception {
        LiveActivity live = enter();
        server("standin/say", "box", "chat", "type", "text", "content", "老师好", "userId", "1002");
        RecyclerView list = live.findViewById(R.id.chat_msg_rv);
        StandIn.idleUntil(() -> chat(live).contains("微信学员: 老师好"));
        // Clicking a chat row's message opens that user's card, found at the row's index in the
        // attached children.
        list.getChildAt(chat(live).indexOf("微信学员: 老师好")).findViewById(R.id.tv_message).performClick();
        View card = dialog(live, "liveUserDialog");
        StandIn.idleUntil(() -> card.findViewById(R.id.tv_btn).isShown());
        assertEquals("微信学员", text(card, R.id.tv_name));
        // The viewer has rewarded nothing, so the total reads 0.0. The signed-in admin is offered
        // the mute button.
        assertEquals("0.0", text(card, R.id.tv_reward_num));
        assertEquals("禁言", text(card, R.id.tv_btn));
        // Muting from the card posts a muted row for the viewer in chat.
        card.findViewById(R.id.tv_btn).performClick();
        StandIn.idleUntil(() -> chat(live).contains("微信学员: 已被禁言"));

        live.findViewById(R.id.rl_trainer).performClick();
        View trainer = dialog(live, "liveUserDialog");
        StandIn.idleUntil(() -> text(trainer, R.id.tv_name).equals("王讲师"));
        // The trainer's card shows no action button.
        assertFalse(trainer.findViewById(R.id.tv_btn).isShown());
    }

    @Test
    public void theChatWordHidesTheChatWithTheTalkBoxAndItsWordUntilTouchedAgainAndCloseLeavesTheRoom() throws Exception {
        LiveActivity live = enter();
        View talk = live.findViewById(R.id.iv_talk);
        // The talk word is the talk button's sibling at index 1, the same one tap reads.
        View talkWord = ((ViewGroup) talk.getParent()).getChildAt(1);
        // The chat word toggles. The first tap hides the list, the talk button and its word; the
        // second tap shows all three again.
        tap(live.findViewById(R.id.iv_tan), "聊天");
        assertFalse(shown(live, R.id.chat_msg_rv) || talk.isShown() || talkWord.isShown());
        tap(live.findViewById(R.id.iv_tan), "聊天");
        assertTrue(shown(live, R.id.chat_msg_rv) && talk.isShown() && talkWord.isShown());
        // Close finishes the room.
        tap(live.findViewById(R.id.iv_close), "关闭");
        assertTrue(live.isFinishing());
    }

    @Test
    public void shareGoesToWeChatAndMomentsThroughTheStandInOrCopiesTheLink() throws Exception {
        LiveActivity live = enter();
        // The share dialog is opened again for each option, since a choice dismisses it.
        for (int button : new int[]{R.id.tv_wx, R.id.tv_wx_friend, R.id.tv_copy}) {
            tap(live.findViewById(R.id.iv_share), "分享");
            View share = dialog(live, "shareDialog");
            share.findViewById(button).performClick();
            StandIn.idleUntil(() -> live.getSupportFragmentManager().findFragmentByTag("shareDialog") == null);
            // WeChat and Moments each start WXEntryActivity. Copy starts nothing; its link is
            // checked after the loop.
            if (button != R.id.tv_copy) {
                StandIn.idleUntil(() -> {
                    Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    return wx != null && wx.getComponent().getClassName().equals(WXEntryActivity.class.getName());
                });
            }
        }
        assertEquals("复制成功", toast());
        ClipboardManager clipboard = (ClipboardManager) live.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the base URL plus share/1/1001: room 1 and the signed-in user.
        assertEquals(System.getProperty("wakkaa.baseUrl") + "share/1/1001", clipboard.getText().toString());
    }

    @Test
    public void backLeavesFullScreenFirstAndTheEndedRoomsPlaybackPromptLeavesTheRoom() throws Exception {
        // The landscape switch is set before entering, and the full-screen button is then clicked.
        server("standin/switch", "landscape", "1");
        LiveActivity live = enter();
        live.findViewById(R.id.full_screen_iv).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        // The requested orientation alone does not change the configuration, so a landscape one is
        // pushed through the controller. The full-screen button then hides.
        Configuration turned = new Configuration(live.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        room.configurationChange(turned);
        assertFalse(shown(live, R.id.full_screen_iv));
        // Back in landscape requests portrait and does not finish the activity.
        live.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        assertFalse(live.isFinishing());

        server("standin/switch", "liveState", "3");
        StandIn.idleUntil(() -> shown(live, R.id.layout_end_view));
        // Once the room has ended, the playback prompt's button leaves the room.
        live.findViewById(R.id.tv_playback).performClick();
        dialog(live, "playbackDialog").findViewById(R.id.btn_playback).performClick();
        assertTrue(live.isFinishing());
    }

    @Test
    public void anAcceptedLinkMicInvitationRunsThroughTRTCWithACallTimerUntilHangUp() throws Exception {
        LiveActivity live = enter();
        server("standin/switch", "rtc", "connect", "userId", "1001");
        StandIn.idleUntil(() -> shown(live, R.id.link_pop_ll));
        // The invitation names the trainer.
        assertEquals("王讲师", text(live, R.id.tr_invite_tv));
        live.findViewById(R.id.accept_link_btn).performClick();
        // Two seconds after accepting, the timer reads 00:02. During the call the video view and
        // the invitation are hidden.
        idle(2);
        assertEquals("00:02", text(live, R.id.count_live_time));
        assertFalse(shown(live, R.id.video_view) || shown(live, R.id.link_pop_ll));

        // The hang-up control is found by its text anywhere in the window.
        ArrayList<View> hangUp = new ArrayList<>();
        live.getWindow().getDecorView().findViewsWithText(hangUp, "挂断", View.FIND_VIEWS_WITH_TEXT);
        hangUp.get(0).performClick();
        StandIn.idleUntil(() -> shown(live, R.id.video_view) && !shown(live, R.id.count_live_time));
        // After hanging up, no view with that text remains.
        hangUp.clear();
        live.getWindow().getDecorView().findViewsWithText(hangUp, "挂断", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(hangUp.isEmpty());
    }
}
