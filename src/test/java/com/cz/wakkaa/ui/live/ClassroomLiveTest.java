/*
 * Drives the classroom live room end to end. enter opens room 1 through HLiveActivity.start and
 * waits for the join row in the barrage. server posts messages and flips room state through plain
 * GET requests, and request calls LiveLogic directly to act as a user. Assertions read views as
 * the user sees them. Reflection reaches private state: the delegate's player and pong time, and
 * the swipe layout's listener. The open room sits in a static field so the @After hook, or a test
 * midway, can tear it down.
 */
package com.cz.wakkaa.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cz.wakkaa.R;
import com.cz.wakkaa.StandIn;
import com.cz.wakkaa.api.auth.bean.ShareInfo;
import com.cz.wakkaa.api.live.bean.ListResp;
import com.cz.wakkaa.api.live.bean.VLiveMsg;
import com.cz.wakkaa.base.InfoResult;
import com.cz.wakkaa.logic.LiveLogic;
import com.cz.wakkaa.ui.live.view.HLiveDelegate;
import com.tencent.rtmp.TXLivePlayer;

import library.common.framework.ui.activity.presenter.ActivityPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The classroom live room (HLiveActivity) as HLiveActivity.start opens it, on room 1 of the stand-in
 * server, with its chat socket.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomLiveTest {
    /**
     * Barrage text of the join row; enter waits for it before any test proceeds.
     */
    static final String JOINED = "进入了直播间";
    /**
     * The open room, or null when none is, so a second leave does nothing.
     */
    static ActivityController<HLiveActivity> room;

    /** Opens room 1 for the signed-in user and waits for its join over the chat socket. */
    static HLiveActivity enter() throws Exception {
        // A plain activity calls HLiveActivity.start, and the room is built from the intent that
        // start produced, so its extras are exactly the ones start sets.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HLiveActivity.start(from, "1", "");
        room = Robolectric.buildActivity(HLiveActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible();
        HLiveActivity live = room.get();
        StandIn.idleUntil(() -> barrage(live).contains(JOINED));
        return live;
    }

    @After
    public void leave() {
        // Null-checked because one test calls leave itself before the @After hook runs it again.
        if (room != null) {
            room.pause().stop().destroy();
            room = null;
        }
    }

    /** A stand-in server call (the trainer's switch and posts), as with curl. */
    static void server(String call) throws Exception {
        // The whole response is read and dropped, since only its effect on the server counts. An
        // HTTP error status makes openStream throw, which fails the calling test.
        try (InputStream in = new URL(System.getProperty("wakkaa.baseUrl") + call).openStream()) {
            in.readAllBytes();
        }
    }

    /** A request of the signed-in user through the app's LiveLogic; its result. */
    static Object request(Consumer<LiveLogic> call) throws Exception {
        // LiveLogic reports through a Handler.Callback. The message is copied with Message.obtain
        // because the framework may recycle the original after dispatch, clearing its obj before
        // the test reads it.
        Message[] answer = new Message[1];
        call.accept(new LiveLogic((Handler.Callback) m -> {
            answer[0] = Message.obtain(m);
            return true;
        }));
        StandIn.idleUntil(() -> answer[0] != null);
        // The result is taken out of the InfoResult the message carries, so callers cast it to the
        // response type they expect.
        return ((InfoResult<?>) answer[0].obj).getResult();
    }

    /** The barrage rows on screen, top to bottom. */
    static List<String> barrage(HLiveActivity live) {
        // Only rows laid out as children are read, not the adapter's whole list, so messages
        // scrolled off screen are absent.
        List<String> rows = new ArrayList<>();
        RecyclerView rv = live.findViewById(R.id.hLive_barrage_rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(((TextView) rv.getChildAt(i).findViewById(R.id.barrage_msg)).getText().toString());
        }
        return rows;
    }

    static List<?> data(RecyclerView rv) {
        // The adapter's backing list, holding every loaded item whether on screen or not.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /** The latest toast's text, also of ToastUtils' toasts, which carry their own view. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // With no toast, or one without its own view, this falls back to ShadowToast's text;
        // otherwise the android.R.id.message TextView inside the view is read.
        return t == null || t.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    static Object field(Object o, Class<?> in, String name) {
        try {
            // Looks the field up on the given class, which may be a superclass of o's class, since
            // getDeclaredField sees only that class's own fields. Any reflection failure becomes
            // an unchecked exception and fails the test.
            Field f = in.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static HLiveDelegate delegate(HLiveActivity live) {
        // viewDelegate is declared on the base ActivityPresenter, so the lookup is made there, not
        // on HLiveActivity.
        return (HLiveDelegate) field(live, ActivityPresenter.class, "viewDelegate");
    }

    static boolean playing(HLiveActivity live) {
        TXLivePlayer player = (TXLivePlayer) field(delegate(live), HLiveDelegate.class, "mLivePlayer");
        // False while the delegate has no player yet.
        return player != null && player.isPlaying();
    }

    static DialogFragment shown(HLiveActivity live, String tag) throws InterruptedException {
        // Returns once a fragment is added under the tag; whether its dialog is showing is left to
        // the caller.
        StandIn.idleUntil(() -> live.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) live.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Clicks up, down, up on the given buttons, waiting each time for the first or last item to be
     * fully visible. The assert in the middle checks the list is longer than the screen, since
     * otherwise top and bottom would hold together.
     */
    static void scrollsUpAndDown(RecyclerView rv, View up, View down) throws InterruptedException {
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        BooleanSupplier top = () -> lm.findFirstCompletelyVisibleItemPosition() == 0;
        up.performClick();
        StandIn.idleUntil(top);
        down.performClick();
        StandIn.idleUntil(() -> lm.findLastCompletelyVisibleItemPosition() == data(rv).size() - 1);
        assertFalse(top.getAsBoolean());
        up.performClick();
        StandIn.idleUntil(top);
    }

    @Test
    public void enteringShowsTheRoomTheTeacherAndTheBarrage() throws Exception {
        StandIn.signIn();
        // A nanoTime suffix keeps these lines distinct from rows left on the server by earlier
        // runs.
        String said = "history-" + System.nanoTime();
        // Two chat lines from user 1002 and one teacher note are posted before entering, so they
        // can only arrive as history.
        server("standin/say?liveId=1&box=chat&type=text&userId=1002&content=" + said + "-1");
        server("standin/say?liveId=1&box=chat&type=text&userId=1002&content=" + said + "-2");
        server("standin/say?liveId=1&box=teacher&type=text&content=" + said + "-note");
        HLiveActivity live = enter();

        assertEquals("直播公开课", ((TextView) live.findViewById(R.id.tv_title)).getText().toString());
        TextView status = live.findViewById(R.id.hLive_status);
        assertEquals("直播中", status.getText().toString());
        assertEquals(live.getColor(R.color.c_00C48C), status.getCurrentTextColor());
        // Any run of digits followed by 人 passes, since the count depends on the server.
        assertTrue(((TextView) live.findViewById(R.id.hLive_number)).getText().toString().matches("\\d+人"));
        assertTrue(playing(live));

        RecyclerView teacher = live.findViewById(R.id.hLive_teacher_rv);
        List<Integer> types = new ArrayList<>();
        for (Object m : data(teacher)) {
            types.add(((VLiveMsg) m).getItemType());
        }
        // The teacher list must hold both a text and an image item, and the note posted above must
        // be its last item.
        assertTrue(types.contains(VLiveMsg.MSG_TYPE_TEXT) && types.contains(VLiveMsg.MSG_TYPE_IMG));
        assertEquals(said + "-note", ((VLiveMsg) data(teacher).get(data(teacher).size() - 1)).payload.text);
        scrollsUpAndDown(teacher, live.findViewById(R.id.hLive_up), live.findViewById(R.id.hLive_down));

        List<String> rows = barrage(live);
        // The last three rows must be the two history lines in posting order, then the join row.
        assertEquals(List.of(said + "-1", said + "-2", JOINED), rows.subList(rows.size() - 3, rows.size()));
        String now = "now-" + System.nanoTime();
        server("standin/say?liveId=1&box=chat&type=text&content=" + now);
        // A line posted after entering must arrive live and become the bottom row.
        StandIn.idleUntil(() -> barrage(live).get(barrage(live).size() - 1).equals(now));

        View rv = live.findViewById(R.id.hLive_barrage_rv);
        // The switch hides the barrage list once the change lands. A second click shows it again,
        // and that is checked at once.
        live.findViewById(R.id.hLive_barrage_switch).performClick();
        StandIn.idleUntil(() -> rv.getVisibility() == View.GONE);
        live.findViewById(R.id.hLive_barrage_switch).performClick();
        assertEquals(View.VISIBLE, rv.getVisibility());
    }

    @Test
    public void chatGoesOverTheRoomSocketAndTheInputDialogSendsToTheServerUntilTheRoomCloses() throws Exception {
        StandIn.signIn();
        HLiveActivity live = enter();
        // The pong time taken at entry must move on by more than 4000 ms, which shows the socket
        // keeps receiving pongs while the room is open.
        long joined = (long) field(delegate(live), HLiveDelegate.class, "lastPongTimeMillis");
        StandIn.idleUntil(() -> (long) field(delegate(live), HLiveDelegate.class, "lastPongTimeMillis") > joined + 4000);

        String remark = "remark-" + System.nanoTime();
        String question = "question-" + System.nanoTime();
        live.findViewById(R.id.hLive_edit_msg).performClick();
        // The same input dialog instance is reused for every later send in this test.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.text_input_edit)).setText(remark);
        input.findViewById(R.id.answer_say).performClick();
        assertFalse(input.isShowing());
        live.findViewById(R.id.hLive_edit_msg).performClick();
        ((EditText) input.findViewById(R.id.text_input_edit)).setText(question);
        input.findViewById(R.id.answer_question).performClick();
        StandIn.idleUntil(() -> barrage(live).containsAll(List.of(remark, question)));
        // The question is read back through LiveLogic.askMsg and must be the first item of the
        // list.
        ListResp<?> asks = (ListResp<?>) request(l -> l.askMsg("1", true, "", 20));
        assertEquals(question, ((VLiveMsg) asks.list.get(0)).payload.text);

        // Counted here so the later wait can tell a second mute toast from the first.
        int toasts = ShadowToast.shownToastCount();
        // Muting 1002 and then 1001 must give exactly one new toast, the mute notice for 1001.
        request(l -> l.liveMute("1", "1002"));
        request(l -> l.liveMute("1", "1001"));
        StandIn.idleUntil(() -> "您已被禁言".equals(toast()));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        live.findViewById(R.id.hLive_edit_msg).performClick();
        ((EditText) input.findViewById(R.id.text_input_edit)).setText(remark);
        input.findViewById(R.id.answer_say).performClick();
        // A send while muted must show the mute toast again, now counted past the first one.
        StandIn.idleUntil(() -> ShadowToast.shownToastCount() > toasts + 1 && "您已被禁言".equals(toast()));
        request(l -> l.liveUnMute("1", "1002"));
        request(l -> l.liveUnMute("1", "1001"));
        StandIn.idleUntil(() -> "您已被解除禁言".equals(toast()));

        // With the room destroyed, a fresh mute of 1001 must not toast. After the wait and
        // LiveRoomTest.idle the latest toast is still the unmute one.
        leave();
        request(l -> l.liveMute("1", "1001"));
        Thread.sleep(1000); // the room's socket, were it still open, has the mute by now
        LiveRoomTest.idle(1);
        assertEquals("您已被解除禁言", toast());
        // Unmutes 1001 again, so later tests start with the user able to send.
        request(l -> l.liveUnMute("1", "1001"));
    }

    @Test
    public void theAnswerAndDiscussionDialogsPageAndSend() throws Exception {
        StandIn.signIn();
        // 21 asks, one more than the first page of 20, so the 21st is only seen after a load-more.
        for (int i = 0; i < 21; i++) {
            server("standin/say?liveId=1&box=ask&type=text&userId=1002&content=ask-" + i);
        }
        HLiveActivity live = enter();
        live.findViewById(R.id.hLive_answer_ll).performClick();
        View answers = shown(live, "AnswerDialog").requireView();
        RecyclerView rv = answers.findViewById(R.id.answer_rv);
        StandIn.idleUntil(() -> data(rv).size() == 20);
        assertEquals("解答区", ((TextView) answers.findViewById(R.id.answer_title)).getText().toString());
        // The answer view shows no send bar.
        assertEquals(View.GONE, answers.findViewById(R.id.answer_bottom_ll).getVisibility());
        LiveRoomTest.idle(1); // the load-more module's 50 ms full-page check runs before the list reaches its end
        // Scrolling to position 20, one past the last item of the first page, triggers a load that
        // takes the list above 20.
        rv.scrollToPosition(20);
        StandIn.idleUntil(() -> data(rv).size() > 20);
        ((SwipeRefreshLayout.OnRefreshListener) field(answers.findViewById(R.id.answer_srl), SwipeRefreshLayout.class, "mListener")).onRefresh();
        StandIn.idleUntil(() -> data(rv).size() == 20);
        scrollsUpAndDown(rv, answers.findViewById(R.id.answer_up), answers.findViewById(R.id.answer_down));
        answers.findViewById(R.id.answer_close).performClick();
        StandIn.idleUntil(() -> live.getSupportFragmentManager().findFragmentByTag("AnswerDialog") == null);

        live.findViewById(R.id.hLive_discuss).performClick();
        // Discussion reuses the AnswerDialog tag. Its title counts the 20 loaded items, and it has
        // its own say and question buttons.
        View discussion = shown(live, "AnswerDialog").requireView();
        RecyclerView list = discussion.findViewById(R.id.answer_rv);
        StandIn.idleUntil(() -> data(list).size() == 20);
        assertEquals("讨论区（20）", ((TextView) discussion.findViewById(R.id.answer_title)).getText().toString());
        for (int send : new int[]{R.id.answer_say, R.id.answer_question}) {
            String text = "sent-" + System.nanoTime();
            ((EditText) discussion.findViewById(R.id.answer_edit)).setText(text);
            discussion.findViewById(send).performClick();
            // Both a plain send and a question must appear as the first item of the discussion
            // list.
            StandIn.idleUntil(() -> !data(list).isEmpty() && text.equals(((VLiveMsg) data(list).get(0)).payload.text));
        }
    }

    @Test
    public void theMoreSheetOpensAndClosesAndShareOffersTheRoomsShareInfo() throws Exception {
        StandIn.signIn();
        HLiveActivity live = enter();
        live.findViewById(R.id.hLive_more).performClick();
        DialogFragment more = shown(live, "MoreDialog");
        // The more sheet's dialog must be showing, not only added; its close button then removes
        // the fragment.
        assertTrue(more.getDialog().isShowing());
        more.requireView().findViewById(R.id.more_close).performClick();
        StandIn.idleUntil(() -> live.getSupportFragmentManager().findFragmentByTag("MoreDialog") == null);

        live.findViewById(R.id.hLive_share).performClick();
        DialogFragment share = shown(live, "ShareDialog");
        // The share dialog receives its ShareInfo as the shareInfo argument. The link is the
        // server base plus share/1/1001, that is, room 1 and user 1001.
        ShareInfo info = (ShareInfo) share.requireArguments().getSerializable("shareInfo");
        assertEquals("直播公开课", info.title);
        assertEquals("王讲师正在直播，快来一起听", info.desc);
        assertEquals(System.getProperty("wakkaa.baseUrl") + "share/1/1001", info.shareLink);
        // Copying puts the share link on the clipboard as the primary clip's first item, then
        // closes the share dialog.
        share.requireView().findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) live.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(info.shareLink, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        StandIn.idleUntil(() -> live.getSupportFragmentManager().findFragmentByTag("ShareDialog") == null);
    }

    @Test
    public void emptyTextIsRefusedAndLongTextOnlyWarned() throws Exception {
        StandIn.signIn();
        HLiveActivity live = enter();
        live.findViewById(R.id.hLive_edit_msg).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // An empty send is refused with a toast and leaves the input dialog open.
        input.findViewById(R.id.answer_say).performClick();
        assertEquals("发送内容不能为空", toast());
        assertTrue(input.isShowing());
        // The prefix, nanoTime digits and 40 dashes come to more than 50 characters. The warning
        // shows as soon as the text is set, yet the send still reaches the barrage.
        String longText = "long-" + System.nanoTime() + "-".repeat(40);
        ((EditText) input.findViewById(R.id.text_input_edit)).setText(longText);
        assertEquals("发送内容不能超过50个字", toast());
        input.findViewById(R.id.answer_say).performClick();
        StandIn.idleUntil(() -> barrage(live).contains(longText));

        live.findViewById(R.id.hLive_discuss).performClick();
        View discussion = shown(live, "AnswerDialog").requireView();
        // In the discussion dialog an empty question and an empty remark each have their own
        // toast, and long text shows its own length warning.
        discussion.findViewById(R.id.answer_question).performClick();
        assertEquals("提问内容不能为空", toast());
        discussion.findViewById(R.id.answer_say).performClick();
        assertEquals("发言内容不能为空", toast());
        ((EditText) discussion.findViewById(R.id.answer_edit)).setText(longText);
        assertEquals("长度不能超过50个字", toast());
    }

    @Test
    public void theTrainersSwitchesReachTheRoom() throws Exception {
        StandIn.signIn();
        HLiveActivity live = enter();
        TextView status = live.findViewById(R.id.hLive_status);
        // liveState=4 pauses the room: the status turns to the paused text in grey, and the player
        // stops.
        server("standin/switch?liveId=1&liveState=4");
        StandIn.idleUntil(() -> "直播暂停".equals(status.getText().toString()));
        assertEquals(live.getColor(R.color.c_999999), status.getCurrentTextColor());
        assertFalse(playing(live));
        // talking=1 starts the player again before the status changes.
        server("standin/switch?liveId=1&talking=1");
        StandIn.idleUntil(() -> playing(live));
        // liveState=2 brings back the live status text, with the player still running.
        server("standin/switch?liveId=1&liveState=2");
        StandIn.idleUntil(() -> "直播中".equals(status.getText().toString()));
        assertTrue(playing(live));
    }
}
