/*
 * Tests MsgLogic under Robolectric. Each request is issued through await, which runs the main
 * looper until the logic's result Message arrives and then unwraps its InfoResult for the
 * assertions. One test checks newest-first paging by time marker and the unread counts per type;
 * the other checks that reading and clearing affect only the given type.
 */
package com.cz.wakkaa.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.cz.wakkaa.base.InfoResult;
import com.cz.wakkaa.db.msg.MsgAllItem;
import com.cz.wakkaa.db.msg.MsgsInfo;
import com.cz.wakkaa.db.msg.PushMsg;
import com.cz.wakkaa.logic.MsgLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MsgDatabaseTest {

    /**
     * Filled by the callback with each delivered msg.obj; await clears it before every request.
     */
    private final List<Object> results = new ArrayList<>();
    private final MsgLogic logic = new MsgLogic((Handler.Callback) msg -> results.add(msg.obj));

    private static PushMsg msg(String type, long time, int read) {
        PushMsg msg = new PushMsg();
        msg.type = type;
        msg.time = time;
        msg.read = read;
        // The content holds the message's own time, so a test can check that the stored content
        // comes back with the right row.
        msg.content = "{\"time\":" + time + "}";
        return msg;
    }

    // waits for the logic's worker and the main-thread delivery
    private Object await(Runnable request) throws InterruptedException {
        results.clear();
        request.run();
        // Polls up to 500 times with a 10 ms sleep, about 5 s; if nothing arrives, results.get(0)
        // throws and the test fails.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((InfoResult<?>) results.get(0)).getResult();
    }

    private static List<Long> times(List<PushMsg> msgs) {
        List<Long> times = new ArrayList<>();
        for (PushMsg msg : msgs) {
            times.add(msg.time);
        }
        return times;
    }

    @Test
    public void pagesByMarkerNewestFirstWithUnreadCount() throws InterruptedException {
        List<PushMsg> msgs = new ArrayList<>();
        for (long time = 1000; time <= 5000; time += 1000) {
            // Times run from 1000 to 5000 in steps of 1000; only 1000 and 2000 have read set to 1,
            // so the three from 3000 up stay unread.
            msgs.add(msg("notice", time, time <= 2000 ? 1 : 0));
        }
        // An order message at 4500 falls between notice times, so the notice pages show that the
        // query filters by type.
        msgs.add(msg("order", 4500, 0));
        await(() -> logic.addMsg(msgs));

        // A marker of the current time starts at the newest message; with a limit of 3 the page is
        // 5000, 4000 and 3000, and the marker is the oldest time returned.
        MsgsInfo page = (MsgsInfo) await(() -> logic.findMsgs("notice", System.currentTimeMillis(), 3));
        assertEquals(Arrays.asList(5000L, 4000L, 3000L), times(page.msgs));
        assertEquals("{\"time\":5000}", page.msgs.get(0).content);
        assertTrue(page.hasMore);
        assertEquals("3000", page.marker);

        // Paging from marker 3000 does not repeat 3000: only 2000 and 1000 are left, fewer than
        // the limit of 3, so hasMore is false.
        MsgsInfo next = (MsgsInfo) await(() -> logic.findMsgs("notice", Long.valueOf(page.marker), 3));
        assertEquals(Arrays.asList(2000L, 1000L), times(next.msgs));
        assertFalse(next.hasMore);

        // The results follow the order of the given types; the notice unread count of 3 is the
        // rows at 3000, 4000 and 5000.
        List<MsgAllItem> all = (List<MsgAllItem>) await(() -> logic.findAll(Arrays.asList("notice", "order")));
        assertEquals("notice", all.get(0).type);
        assertEquals(3, all.get(0).unread);
        assertEquals(Arrays.asList(4500L), times(all.get(1).msgs));
    }

    @Test
    public void readsAndClearsOnlyTheGivenType() throws InterruptedException {
        await(() -> logic.addMsg(Arrays.asList(msg("chat", 1, 0), msg("chat", 2, 0), msg("live", 3, 0))));

        // After readMsg on chat no chat row is unread, while the live row still is.
        await(() -> logic.readMsg("chat", 1));
        assertEquals(0, await(() -> logic.unreadMsgNum("chat")));
        assertEquals(1, await(() -> logic.unreadMsgNum("live")));

        await(() -> logic.clearMsg("chat"));
        MsgsInfo cleared = (MsgsInfo) await(() -> logic.findMsgs("chat", System.currentTimeMillis(), 20));
        assertTrue(cleared.msgs.isEmpty());
        // An empty page reports an empty marker string, not null.
        assertEquals("", cleared.marker);
        assertEquals(1, ((MsgsInfo) await(() -> logic.findMsgs("live", System.currentTimeMillis(), 20))).msgs.size());
    }
}
