/*
 * Drives AuthLogic, LiveLogic, AccountManager and DownloadTask directly, with no screens, against
 * a StandInServer on a free port. The test class registers itself as the Handler.Callback that the
 * logic objects report to. Each logic call answers asynchronously: handleMessage files the
 * message's obj under its what id, and result(id) pumps the main looper until that id appears,
 * then takes it out. The server starts once per class, and its base URL is published in the
 * wakkaa.baseUrl system property before any test builds a logic object. server.lastCode reads the
 * code the server issued, so a test can sign in by itself.
 */
package com.cz.wakkaa.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.cz.wakkaa.R;
import com.cz.wakkaa.api.auth.bean.LoginResp;
import com.cz.wakkaa.api.live.bean.ListResp;
import com.cz.wakkaa.api.live.bean.MsgInfo;
import com.cz.wakkaa.api.live.bean.VLiveMsg;
import com.cz.wakkaa.base.InfoResult;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import library.common.App;
import library.common.framework.task.TaskExecutor;
import standin.StandInServer;

/**
 * The logic classes against the stand-in server; the test itself is the presenter they answer.
 */
@RunWith(RobolectricTestRunner.class)
public class LogicTest implements Handler.Callback {
    /**
     * Account key in the area-code, dash, number form; the send and the lastCode lookup use the
     * same key, so the code read back is the one just issued.
     */
    private static final String ACCOUNT = "86-13800000000";
    private static StandInServer server;
    /**
     * Latest reply per request id, written by handleMessage and consumed by result(); a second
     * reply with the same id that arrives before the first is read replaces it.
     */
    private final Map<Integer, Object> results = new HashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port; the real address comes back through
        // baseUrl().
        server = StandInServer.start(0);
        // Set in @BeforeClass so the property is already in place when the first logic object
        // issues a request.
        System.setProperty("wakkaa.baseUrl", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the main looper when result() idles it; what holds the request's R.id and obj
        // its InfoResult.
        results.put(msg.what, msg.obj);
        // Returning true tells the Handler the message is consumed.
        return true;
    }

    @Test
    public void signInTakesTheIssuedCodeAndRefusesAWrongOne() throws Exception {
        AuthLogic logic = new AuthLogic(this);
        // The timestamp keeps each send request distinct; the reply is awaited before lastCode is
        // read, so the server has issued the code by then.
        logic.sendSigninCode(ACCOUNT, System.currentTimeMillis() + "", "android", "imei");
        assertTrue(result(R.id.send_signin_code).isSuccess());
        String code = server.lastCode(ACCOUNT);

        // Picks a code that cannot match: 111111 when the issued code happens to be 000000,
        // otherwise 000000, so the refusal never depends on chance.
        logic.mobileSignin(ACCOUNT, code.equals("000000") ? "111111" : "000000", "client", null);
        assertFalse(result(R.id.auth_mobile_signin).isSuccess());
        logic.mobileSignin(ACCOUNT, code, "client", null);
        // The second sign-in uses the real code and must return the user for this number and a
        // session id.
        LoginResp resp = (LoginResp) result(R.id.auth_mobile_signin).getResult();
        assertEquals(ACCOUNT, resp.user.mobile);
        assertNotNull(resp.session.id);
    }

    @Test
    public void userMessagesComeAPageAtATimeByMarker() throws Exception {
        // Signs in the same way as the test above, so the message calls below run with a signed-in
        // session.
        AuthLogic auth = new AuthLogic(this);
        auth.sendSigninCode(ACCOUNT, System.currentTimeMillis() + "", "android", "imei");
        result(R.id.send_signin_code);
        auth.mobileSignin(ACCOUNT, server.lastCode(ACCOUNT), "client", null);
        assertTrue(result(R.id.auth_mobile_signin).isSuccess());

        LiveLogic logic = new LiveLogic(this);
        // Three messages are sent to live 1 in order, each reply checked before the next send, so
        // their order on the server is fixed.
        for (String text : new String[]{"one", "two", "three"}) {
            MsgInfo msg = new MsgInfo(false);
            msg.text = text;
            logic.sendLiveMsg("1", JSONObject.toJSONString(msg));
            assertTrue(result(R.id.live_send_live_msg).isSuccess());
        }
        // Page size 2 out of three messages: the first page holds the newest two, newest first, so
        // three then two, and hasMore is set because one is left.
        logic.userMsg("1", true, "", 2);
        ListResp<VLiveMsg> page = (ListResp<VLiveMsg>) result(R.id.live_user_msgs).getResult();
        assertEquals("three", page.list.get(0).payload.text);
        assertEquals("two", page.list.get(1).payload.text);
        assertTrue(page.hasMore);
        // The marker from the first page continues where it stopped, leaving only one, with
        // hasMore cleared.
        logic.userMsg("1", true, page.marker, 2);
        page = (ListResp<VLiveMsg>) result(R.id.live_user_msgs).getResult();
        assertEquals(1, page.list.size());
        assertEquals("one", page.list.get(0).payload.text);
        assertFalse(page.hasMore);
    }

    @Test
    public void savedLoginSurvivesARestartAndNullLogsOut() throws Exception {
        // Only the ids the assertions read are filled in; Gson leaves every other field at its
        // default.
        LoginResp resp = new Gson().fromJson("{\"user\":{\"id\":\"1001\"},\"session\":{\"id\":\"s1\"}}", LoginResp.class);
        AccountManager.getInstance().saveLoginResp(resp);
        // restart drops the singleton, so the values read next must come from what saveLoginResp
        // stored, not from the object in memory.
        restart();
        assertEquals("1001", AccountManager.getInstance().getUser().id);
        assertEquals("s1", AccountManager.getInstance().getSession().id);

        // Saving null acts as a logout: after another restart no user comes back.
        AccountManager.getInstance().saveLoginResp(null);
        restart();
        assertNull(AccountManager.getInstance().getUser());
    }

    @Test
    public void downloadTaskSavesTheFileReportingProgress() throws Exception {
        File file = new File(App.getInstance().getCacheDir(), "download.apk");
        // An array so the lambda can write the last current and total values it is called with.
        long[] progress = new long[2];
        // DownloadTask reports to this class under R.id.app_download; it fetches the server's
        // pages/avatar.png into the cache file.
        TaskExecutor.getInstance().execute(new DownloadTask(R.id.app_download, this, server.baseUrl() + "pages/avatar.png",
                file.getPath(), (current, total) -> {
                    progress[0] = current;
                    progress[1] = total;
                }));
        assertTrue(result(R.id.app_download).isSuccess());
        assertTrue(file.length() > 0);
        // The last progress call must report the full size as both current and total.
        assertEquals(file.length(), progress[0]);
        assertEquals(file.length(), progress[1]);
    }

    /**
     * Pumps the main looper in 10 ms steps, at most 1000 times (about 10 s), until handleMessage
     * has stored the id. It then removes the entry, so the next call with the same id waits for a
     * fresh reply. On timeout obj is null, and the instanceof check fails with the message "null".
     */
    private InfoResult<?> result(int id) throws InterruptedException {
        for (int i = 0; i < 1000 && !results.containsKey(id); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Object obj = results.remove(id);
        assertTrue(String.valueOf(obj), obj instanceof InfoResult);
        return (InfoResult<?>) obj;
    }

    /** Forgets the account manager, as a new process would. */
    private static void restart() throws Exception {
        // Clearing the private static instance field means the next getInstance call cannot hand
        // back the manager already in memory.
        Field instance = AccountManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
