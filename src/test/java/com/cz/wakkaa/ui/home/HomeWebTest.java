/*
 * Checks the web screens: HomeWebActivity and WebViewActivity load server pages into an
 * X5BridgeWebView, and the pages call app handlers by name through the bridge. Tests reach a
 * screen's web view through Page. They call handlers with JSON strings and read back the answers,
 * and the messages the app sent to the page. Each test first runs StandIn.start, or StandIn.signIn
 * when the home screen must stay open. One test points wakkaa.baseUrl at an unreachable address
 * and always restores it, so later tests still reach the server.
 */
package com.cz.wakkaa.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.cz.wakkaa.R;
import com.cz.wakkaa.StandIn;
import com.cz.wakkaa.logic.AccountManager;
import com.cz.wakkaa.ui.auth.LoginActivity;
import com.cz.wakkaa.ui.live.LiveActivity;
import com.cz.wakkaa.utils.WxHelper;
import com.cz.wakkaa.wxapi.WXEntryActivity;
import com.cz.wakkaa.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The home page, the in-app pages and what pages ask of the app through the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWebTest {

    /**
     * Waits for a WebViewActivity that shows HTML as data, as the about-us and terms pages do, and
     * returns the data and base URL it passed.
     */
    private static ShadowWebView.LoadDataWithBaseURL html(WebViewActivity page) throws InterruptedException {
        ShadowWebView web = new Page(page).shadow;
        StandIn.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL();
    }

    @Test
    public void theHomePageTakesThePagesTitleRetriesASlowLoadAndWalksBackItsHistory() throws Exception {
        StandIn.signIn();
        ActivityController<HomeWebActivity> controller = Page.home();
        HomeWebActivity home = controller.get();
        Page page = new Page(home).loaded();
        // Mixed content is never allowed, so an http resource on an https page is blocked.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.web.getSettings().getMixedContentMode());
        page.shadow.getWebChromeClient().onReceivedTitle(page.web, "课程");
        // A title that is itself a URL is ignored and the earlier real title stays.
        page.shadow.getWebChromeClient().onReceivedTitle(page.web, "http://127.0.0.1/");
        assertEquals("课程", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());

        // covered for a while, as by the splash: the slow page is still reloaded after 8 s
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals("您的当前网络有点差哦，我们正在继续努力加载中...", ShadowToast.getTextOfLatestToast());
        // loadingSuccess from the page ends the retries: 16 s more brings no new toast.
        page.loaded().call("loadingSuccess", "{}");
        int toasts = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(toasts, ShadowToast.shownToastCount());

        // judgeHome with false shows the back bar, and back then walks the web history instead of
        // closing.
        page.call("judgeHome", "{\"isHome\":false}");
        assertTrue(home.findViewById(R.id.ll_back).isShown());
        page.shadow.setCanGoBack(true);
        home.onBackPressed();
        assertEquals(1, page.shadow.getGoBackInvocations());
        assertFalse(home.isFinishing());
        // Once the page reports it is home, back closes the activity.
        page.call("judgeHome", "{\"isHome\":true}");
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aboutUsAndTermsShowTheServersHtmlWithImagesAndVideosRewritten() throws Exception {
        StandIn.start();
        WebViewActivity about = Page.opened(host -> WebViewActivity.start(host, "关于我们", WebViewActivity.TYPE_ABOUT_US));
        ShadowWebView.LoadDataWithBaseURL html = html(about);
        // The HTML is loaded against the asset base. Image tags are rewritten to the server's
        // absolute URL at full width, and video tags become clickable elements that call playVedio
        // with the escaped URL.
        assertEquals("file:///android_asset/", html.baseUrl);
        assertTrue(html.data.contains("<img src=\"" + System.getProperty("wakkaa.baseUrl") + "pages/cover.png\" width=\"100%\" height=\"auto\">"));
        assertFalse(html.data.contains("<video"));
        assertTrue(html.data.contains("style=\"width:720dp\" onclick=\"playVedio(&quot;http:\\/\\/"));
        assertTrue(html.data.contains("pages\\/video\\/intro.mp4&quot;)\">"));

        assertTrue(html(Page.opened(host -> WebViewActivity.start(host, "用户协议", WebViewActivity.TYPE_USER_PROTOCOL)))
                .data.contains("用户服务协议"));
    }

    @Test
    public void theMessagesPageAndAnyUrlOpenBackFromAPushedMessagesPageGoesHomeAndAFailedLinkOffersARetry() throws Exception {
        StandIn.start();
        String base = System.getProperty("wakkaa.baseUrl");
        // opened from a push: the page is the bottom of its task
        WebViewActivity messages = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("type", WebViewActivity.TYPE_MESSAGE)).setup().visible().get();
        Page page = new Page(messages).loaded();
        assertEquals(base + "pages/msgs.html", page.shadow.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.web.getSettings().getMixedContentMode());
        page.shadow.getWebChromeClient().onReceivedTitle(page.web, "消息");
        assertEquals("消息", ((TextView) messages.findViewById(R.id.tv_title)).getText().toString());
        messages.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(messages.isFinishing());
        Intent home = shadowOf(messages).getNextStartedActivity();
        assertEquals(HomeWebActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.getBooleanExtra("isShowSplash", true));

        // the server out of reach: the loader gives way to a retry, which asks again
        System.setProperty("wakkaa.baseUrl", "http://127.0.0.1:1/1/");
        WebViewActivity offline;
        try {
            offline = Page.opened(host -> WebViewActivity.start(host, WebViewActivity.TYPE_MESSAGE));
        } finally {
            System.setProperty("wakkaa.baseUrl", base);
        }
        ArrayList<View> retry = new ArrayList<>();
        StandIn.idleUntil(() -> {
            offline.getWindow().getDecorView().findViewsWithText(retry, "点击重试", View.FIND_VIEWS_WITH_TEXT);
            return !retry.isEmpty();
        });
        assertTrue(retry.get(0).isShown());
        ((View) retry.get(0).getParent()).performClick();
        assertFalse(retry.get(0).isShown());

        // Any URL can be opened; when it has history, back steps back in the page rather than
        // closing.
        WebViewActivity shop = Page.opened(host -> WebViewActivity.start(host, base + "pages/shop.html?key=bundle"));
        Page any = new Page(shop).loaded();
        assertEquals(base + "pages/shop.html?key=bundle", any.shadow.getLastLoadedUrl());
        any.shadow.setCanGoBack(true);
        shop.onBackPressed();
        assertEquals(1, any.shadow.getGoBackInvocations());
        assertFalse(shop.isFinishing());
    }

    @Test
    public void pageHandlersAnswerAndOpenTheirScreens() throws Exception {
        StandIn.signIn();
        HomeWebActivity home = Page.home().get();
        Page page = new Page(home).loaded();
        // getAppData answers with the app id and version, and getWxAppId with the WeChat app id in
        // WxHelper.
        JSONObject app = new JSONObject(page.ask("getAppData", null));
        assertEquals("1000", app.getString("appId"));
        assertEquals("1.6.2", app.getString("appVersion"));
        assertEquals(WxHelper.APP_ID, new JSONObject(page.ask("getWxAppId", null)).getString("appId"));

        // Each handler works through a started intent: goLive passes the live id to LiveActivity,
        // and downLoad hands the URL on as the intent's data.
        page.call("goLive", "{\"liveId\":\"1\",\"bundleId\":\"0\"}");
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("1", live.getStringExtra("liveId"));
        page.call("downLoad", "{\"url\":\"http://127.0.0.1/a.apk\"}");
        assertEquals("http://127.0.0.1/a.apk", shadowOf(home).getNextStartedActivity().getDataString());

        // viewImgs opens an image dialog at the current URL, so its indicator reads 2/2 for the
        // second of two images.
        page.call("viewImgs", "{\"urls\":[\"http://127.0.0.1/1.png\",\"http://127.0.0.1/2.png\"],\"current\":\"http://127.0.0.1/2.png\"}");
        ArrayList<View> indicator = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(indicator, "2/2", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, indicator.size());

        // fullScreen shows the native player; leaving it sends exitFullScreen back to the page
        // with a buyState field.
        page.call("fullScreen", "{\"src\":\"http://127.0.0.1/a.mp4\",\"title\":\"课程\",\"currentTime\":12,\"rate\":1}");
        assertTrue(home.findViewById(R.id.nice_videoPlayer).isShown());
        home.getWindow().getDecorView().findViewById(R.id.back_tv).performClick();
        assertEquals("exitFullScreen", page.sent().getString("handlerName"));
        assertEquals(3, new JSONObject(page.sent().getString("data")).getInt("buyState"));

        // login from a page clears the saved user, opens LoginActivity and closes home.
        page.call("login", "{}");
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNull(AccountManager.getInstance().getUser());
    }

    @Test
    public void pagesShareAndPayThroughWeChatAndHearThePayResult() throws Exception {
        StandIn.signIn();
        Page page = new Page(Page.home().get()).loaded();
        String base = System.getProperty("wakkaa.baseUrl");
        page.call("goShare", "{\"type\":\"wx_msg\",\"shareConfig\":{\"title\":\"课程\",\"imgUrl\":\"" + base
                + "pages/cover.png\",\"shareLink\":\"" + base + "pages/home.html\"}}");
        // The share finishes asynchronously, so the test waits until WXEntryActivity has been
        // started from the application.
        StandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), shared.getComponent().getClassName());

        // The pay flow is checked from home and from a plain web page; each must get back its own
        // result.
        for (Page payer : new Page[]{page, new Page(Page.opened(host -> WebViewActivity.start(host, base))).loaded()}) {
            String pay = payer.call("goPay", "{\"payInfo\":{\"appid\":\"" + WxHelper.APP_ID + "\",\"prepayid\":\"p1\"}}");
            // Bringing up WXPayEntryActivity from the started intent delivers WeChat's pay answer,
            // which the app passes to the page that asked, as the response to its call id.
            Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pay, payer.sent().getString("responseId"));
            assertEquals("{\"errCode\":-2}", payer.sent().getString("responseData"));
        }
    }

    @Test
    public void theMessageStoreKeepsWhatPagesAddForHomeAndWebPages() throws Exception {
        StandIn.signIn();
        Page page = new Page(Page.home().get()).loaded();
        // Adds three messages under key system, at times 1000, 2000 and 3000; each add answers
        // success.
        for (int time = 1000; time <= 3000; time += 1000) {
            assertEquals("success", page.ask("addMsg", "{\"key\":\"system\",\"msg\":{\"time\":" + time + ",\"text\":\"t" + time + "\"}}"));
        }
        // All three count as unread, and the list is newest first, so t3000 comes first.
        JSONObject pool = new JSONArray(page.ask("getAllMsgPool", "[\"system\"]")).getJSONObject(0);
        assertEquals(3, pool.getInt("unread"));
        assertEquals("t3000", new JSONObject(pool.getJSONArray("list").getString(0)).getString("text"));

        // From marker 3000 with limit 1 the next older message is t2000; the new marker is its
        // time, 2000, and hasMore is true because t1000 remains.
        JSONObject more = new JSONObject(page.ask("getMoreMsgs", "{\"key\":\"system\",\"marker\":\"3000\",\"limit\":\"1\"}"));
        assertTrue(more.getBoolean("hasMore"));
        assertEquals("2000", more.getString("marker"));
        assertEquals("t2000", new JSONObject(more.getJSONArray("list").getString(0)).getString("text"));
        // readMsgs marks the key's messages read, so its unread count drops to zero.
        assertEquals("success", page.ask("readMsgs", "{\"key\":\"system\"}"));

        // A WebViewActivity page sees the same store: the read state and all three messages carry
        // over from home.
        Page other = new Page(Page.opened(host -> WebViewActivity.start(host, System.getProperty("wakkaa.baseUrl")))).loaded();
        pool = new JSONArray(other.ask("getAllMsgPool", "[\"system\"]")).getJSONObject(0);
        assertEquals(0, pool.getInt("unread"));
        assertEquals(3, pool.getJSONArray("list").length());
        // clearMsgPool empties the key's list, which then reads back as an empty JSON array.
        assertEquals("success", other.ask("clearMsgPool", "{\"key\":\"system\"}"));
        assertEquals("[]", new JSONArray(other.ask("getAllMsgPool", "[\"system\"]")).getJSONObject(0).getString("list"));
    }
}
