/*
 * Walks each sign-in job through real activities under Robolectric: phone code sign-in, the area
 * picker, the resend countdown, WeChat sign-in with and without a phone, linking WeChat after
 * sign-in, the profile page, password reset and an expired session. Tests act by typing into views
 * and clicking them, then follow the chain of screens with next. next waits for the intent the
 * current screen started and brings up the activity it names. Codes are read from the
 * StandInServer that StandIn.start returns. WeChat's answer is shaped by the wechat.standin.*
 * system properties, which clearWeChat removes after every test so that one test's setting cannot
 * leak into the next. newNumber gives each new-user test a number of its own.
 */
package com.cz.wakkaa.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cz.wakkaa.R;
import com.cz.wakkaa.StandIn;
import com.cz.wakkaa.api.auth.bean.UserInfo;
import com.cz.wakkaa.flow.FlowMachinStatus;
import com.cz.wakkaa.logic.AccountManager;
import com.cz.wakkaa.ui.home.HomeWebActivity;
import com.cz.wakkaa.ui.home.WebViewActivity;
import com.cz.wakkaa.utils.EventBusHelper;
import com.cz.wakkaa.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import standin.StandInServer;

/**
 * The sign-in jobs as a new user runs them, from the screen the user reaches, against the stand-in
 * server and the stand-in WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Static because JUnit makes a new instance for every test, and the counter must keep rising
     * across all of them.
     */
    private static int serial;
    /**
     * Assigned by phoneLogin or directly from StandIn.start; a test that never assigns it must not
     * call server.lastCode.
     */
    private StandInServer server;

    @After
    public void clearWeChat() {
        // Both properties are cleared, whether or not a test set them, so every test starts with
        // the default WeChat behaviour.
        System.clearProperty("wechat.standin.account");
        System.clearProperty("wechat.standin.installed");
    }

    private static String newNumber() {
        // Yields 13900001001, 13900001002 and so on: the prefix plus 1000 plus the pre-incremented
        // serial, 11 digits each and never repeated within a run.
        return "1390000" + (1000 + ++serial);
    }

    private static View view(Activity a, int id) {
        return a.findViewById(id);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the next screen the app starts, and checks which one it is. */
    private static <A extends Activity> A next(Activity from, Class<A> type) throws Exception {
        // peek leaves the intent queued, so startNext can still take it.
        StandIn.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return StandIn.startNext(from, type);
    }

    private static void nextIsHome(Activity from) throws Exception {
        StandIn.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Only the target class is checked; home is never built, so its own start-up does not run
        // in these tests.
        assertEquals(HomeWebActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** WeChat answers the sign-in request the screen made. */
    private static void weChat(Activity from) throws Exception {
        next(from, WXEntryActivity.class);
    }

    private static View dialog(FragmentActivity a, String tag) throws Exception {
        // Both conditions are needed: the fragment can be found by its tag before its view has
        // been inflated.
        StandIn.idleUntil(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs whatever falls due, which drives
        // countdowns and delayed posts without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void toast(String text) throws Exception {
        // Only the latest toast is compared, so a test resets ShadowToast first when the same text
        // could already be showing.
        StandIn.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private LoginActivity phoneLogin() throws Exception {
        // Keeps the server so later steps can read the codes it issues.
        server = StandIn.start();
        return Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
    }

    /** Types the number, asks for the code and opens the code page. */
    private static SignCodeActivity requestCode(LoginActivity login, String number) throws Exception {
        type(login.getWindow().getDecorView(), R.id.account_et, number);
        view(login, R.id.account_login_btn).performClick();
        return next(login, SignCodeActivity.class);
    }

    /** A new number signs in with the issued code; the app offers to link WeChat. */
    private View newUserLinkOffer(LoginActivity login, SignCodeActivity[] page) throws Exception {
        String number = newNumber();
        page[0] = requestCode(login, number);
        // The server keys the code by 86- plus the number, matching the default area; typing the
        // full code submits it, with no button press.
        type(page[0].getWindow().getDecorView(), R.id.verify_code_view, server.lastCode("86-" + number));
        // A new account gets the linkWxDialog fragment on the code page; page[0] hands that page
        // back, because the caller follows the next screen from it.
        return dialog(page[0], "linkWxDialog");
    }

    @Test
    public void quickLoginOffersPhoneWeChatAndTheAgreement() throws Exception {
        StandIn.start();
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class).setup().visible().get();
        // With the installed property unset, WeChat counts as present and its entry is shown.
        assertTrue(view(quick, R.id.ll_wx).isShown());

        view(quick, R.id.ll_mobile).performClick();
        next(quick, LoginActivity.class);
        // The terms open in WebViewActivity as HTML loaded through loadDataWithBaseURL rather than
        // as a URL, so that call is what gets checked.
        view(quick, R.id.user_protocol).performClick();
        WebViewActivity terms = next(quick, WebViewActivity.class);
        View web = ((com.cz.wakkaa.ui.widget.x5WebView.jsbridge.X5BridgeWebView) view(terms, R.id.webView)).getView();
        StandIn.idleUntil(() -> shadowOf((android.webkit.WebView) web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((android.webkit.WebView) web).getLastLoadDataWithBaseURL().data.contains("用户服务协议"));
    }

    @Test
    public void withoutWeChatNeitherLoginScreenOffersIt() throws Exception {
        // Set before either screen is built, so both see WeChat as missing and hide their WeChat
        // entries.
        System.setProperty("wechat.standin.installed", "false");
        LoginActivity login = phoneLogin();
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class).setup().visible().get();

        assertFalse(view(quick, R.id.ll_wx).isShown());
        assertFalse(view(login, R.id.wx_login_fl).isShown());
    }

    @Test
    public void phoneSignInPicksTheAreaAndLandsOnHome() throws Exception {
        LoginActivity login = phoneLogin();
        view(login, R.id.choose_area_ll).performClick();
        CountrySelectActivity picker = next(login, CountrySelectActivity.class);
        RecyclerView rows = picker.findViewById(R.id.rv);
        View index = view(picker, R.id.zSideBar);
        // A touch one pixel above the bottom of the side index jumps the list to the last group in
        // the index, bringing the wanted row among the laid-out children.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, index.getHeight() - 1, 0));
        idle(100);
        // Only rows that are laid out are searched; if the wanted row is not among them, china
        // stays null and the click fails with a NullPointerException.
        View china = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && name.getText().toString().equals("中国")) {
                china = rows.getChildAt(i);
            }
        }
        china.performClick();
        // Robolectric does not carry the picker's setResult back on its own, so the result intent
        // is handed to the login screen by hand.
        shadowOf(login).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("+86", text(login.getWindow().getDecorView(), R.id.choose_area_tv));

        SignCodeActivity code = requestCode(login, "13800000000");
        // The code page fills in the service number asynchronously; waiting for it keeps the click
        // below from coming too early.
        StandIn.idleUntil(() -> text(code.getWindow().getDecorView(), R.id.num_tv).equals("400-000-0000"));
        // With the call permission granted, the click starts a dial intent for the tel: URI
        // instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        view(code, R.id.num_tv).performClick();
        assertEquals(Uri.parse("tel:400-000-0000"), shadowOf(code).getNextStartedActivity().getData());

        // The area picked above gives the same 86- key as StandIn.ACCOUNT, so lastCode finds the
        // code just sent.
        type(code.getWindow().getDecorView(), R.id.verify_code_view, server.lastCode(StandIn.ACCOUNT));
        nextIsHome(code);
        assertEquals("学员小安", AccountManager.getInstance().getUser().nick);
    }

    @Test
    public void theCodePageRefusesAWrongCodeAndCountsDownToResend() throws Exception {
        SignCodeActivity code = requestCode(phoneLogin(), "13800000000");
        View page = code.getWindow().getDecorView();
        View resend = view(code, R.id.account_verify_btn);
        // Idling 1.1 s runs the countdown's first ticks; the further minute lets it run out, which
        // enables resend again and restores the plain label.
        idle(1100);
        assertEquals("重新发送(58s)", text(page, R.id.account_verify_btn));
        assertFalse(resend.isEnabled());
        idle(60_000);
        assertTrue(resend.isEnabled());
        assertEquals("重新发送", text(page, R.id.account_verify_btn));
        // Reset so the toast check cannot match a success toast left over from the first send.
        ShadowToast.reset();
        resend.performClick();
        assertFalse(resend.isEnabled());
        toast("验证码发送成功");

        String issued = server.lastCode(StandIn.ACCOUNT);
        // The same sure-to-fail code as in LogicTest; a refused code must leave no user saved.
        type(page, R.id.verify_code_view, issued.equals("000000") ? "111111" : "000000");
        toast("验证码错误或已过期");
        assertNull(AccountManager.getInstance().getUser());
    }

    @Test
    public void weChatSignInWithAPhoneLandsOnHome() throws Exception {
        StandIn.start();
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class).setup().visible().get();
        view(quick, R.id.ll_wx).performClick();
        weChat(quick);
        nextIsHome(quick);
        assertEquals(StandIn.ACCOUNT, AccountManager.getInstance().getUser().mobile);
    }

    @Test
    public void weChatSignInWithoutAPhoneBindsOneThenLandsOnHome() throws Exception {
        // This account value makes WeChat answer with an account that has no phone, so the app
        // asks for one in the bindPhone dialog.
        System.setProperty("wechat.standin.account", "nophone");
        LoginActivity login = phoneLogin();
        view(login, R.id.iv_weixin).performClick();
        weChat(login);
        View bind = dialog(login, "bindPhone");
        String number = newNumber();
        type(bind, R.id.phone_et, number);
        bind.findViewById(R.id.verify_btn).performClick();
        toast("验证码发送成功");
        // 200 ms after the send, the dialog's own countdown reads 59s.
        idle(200);
        assertEquals("59s", text(bind, R.id.verify_btn));
        // Unlike the code page, the bind dialog needs its button pressed after the code is typed.
        type(bind, R.id.verify_code_et, server.lastCode("86-" + number));
        bind.findViewById(R.id.blind_wx_btn).performClick();
        nextIsHome(login);
        assertEquals("微信学员", AccountManager.getInstance().getUser().nick);
    }

    @Test
    public void anUnknownWeChatAccountLinksAPhoneNumber() throws Exception {
        // The nanoTime suffix gives an account the server has not seen before, so the app asks to
        // bind a phone.
        System.setProperty("wechat.standin.account", "new" + System.nanoTime());
        LoginActivity login = phoneLogin();
        view(login, R.id.iv_weixin).performClick();
        weChat(login);
        View screen = login.getWindow().getDecorView();
        // The login screen retitles itself for binding and hides its WeChat entry rather than
        // opening a new screen.
        StandIn.idleUntil(() -> text(screen, R.id.title_name_tv).equals("绑定手机号"));
        assertFalse(view(login, R.id.wx_login_fl).isShown());

        String number = newNumber();
        SignCodeActivity code = requestCode(login, number);
        assertEquals("验证码已发送至 " + number, text(code.getWindow().getDecorView(), R.id.phone_num_tv));
        type(code.getWindow().getDecorView(), R.id.verify_code_view, server.lastCode("86-" + number));
        // Linked by the token, so no link offer: straight on to the profile of the new account.
        next(code, FillAvatarNickActivity.class);
    }

    @Test
    public void aWeChatSignInTheServerRefusesShowsItsMessage() throws Exception {
        phoneLogin();
        // Sets the flow type directly and posts the WeChat auth event with a code the server
        // refuses, without going through the WeChat screen.
        FlowMachinStatus.getInstance().setFlowType(0);
        EventBusHelper.post(R.id.event_wx_auth, "expired");
        toast("微信授权失败");
    }

    @Test
    public void afterPhoneSignInTheUserLinksWeChat() throws Exception {
        // A fresh WeChat account, so linking it to the new phone account succeeds.
        System.setProperty("wechat.standin.account", "new" + System.nanoTime());
        SignCodeActivity[] code = new SignCodeActivity[1];
        View offer = newUserLinkOffer(phoneLogin(), code);
        offer.findViewById(R.id.blind_wx_btn).performClick();
        weChat(code[0]);
        toast("绑定成功");
        next(code[0], FillAvatarNickActivity.class);
    }

    @Test
    public void aWeChatAccountBoundToAnotherUserGetsTheChangeBindingPrompt() throws Exception {
        SignCodeActivity[] code = new SignCodeActivity[1];
        // With no account property set, WeChat answers with an account already bound to
        // StandIn.ACCOUNT, so linking it to a fresh number raises the change-binding prompt that
        // names that owner.
        newUserLinkOffer(phoneLogin(), code).findViewById(R.id.blind_wx_btn).performClick();
        weChat(code[0]);
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.cz.wakkaa.ui.widget.dialog.IOSDialog);
        assertEquals("该微信已被<学员小安 86-13800000000>绑定\n是否更换绑定",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void aNewUserClosesTheLinkOfferAndCompletesTheProfile() throws Exception {
        SignCodeActivity[] code = new SignCodeActivity[1];
        // Closing the offer skips the link and goes straight on to the profile page.
        newUserLinkOffer(phoneLogin(), code).findViewById(R.id.close_iv).performClick();
        FillAvatarNickActivity profile = next(code[0], FillAvatarNickActivity.class);

        // With these granted, the avatar row starts a picker intent instead of asking for
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        view(profile, R.id.avatar_ll).performClick();
        StandIn.idleUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent pick = shadowOf(profile).getNextStartedActivity();
        File png = new File(profile.getCacheDir(), "me.png");
        // An 8x8 PNG written to the cache is returned as the picker's result, so the upload has
        // real bytes.
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        type(profile.getWindow().getDecorView(), R.id.user_nick_et, "新学员");
        view(profile, R.id.account_login_btn).performClick();

        nextIsHome(profile);
        UserInfo user = AccountManager.getInstance().getUser();
        assertEquals("新学员", user.nick);
        // The avatar URL saved for the user must serve back the uploaded file, checked by its byte
        // length.
        try (InputStream in = new URL(user.avatar).openStream()) {
            assertEquals(png.length(), in.readAllBytes().length);
        }
    }

    @Test
    public void theProfileNeedsANickname() throws Exception {
        StandIn.start();
        FillAvatarNickActivity profile = Robolectric.buildActivity(FillAvatarNickActivity.class).setup().visible().get();
        View done = view(profile, R.id.account_login_btn);
        // Done stays disabled and back is refused with a toast until a nickname is typed.
        assertFalse(done.isEnabled());
        profile.onBackPressed();
        toast("请完善昵称");
        assertFalse(profile.isFinishing());
        type(profile.getWindow().getDecorView(), R.id.user_nick_et, "新学员");
        assertTrue(done.isEnabled());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCode() throws Exception {
        server = StandIn.start();
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        // start only records the intent on the quick-login screen; the reset screen is then built
        // from that intent so it gets the same extras.
        ForgetPswActivity.start(quick);
        ActivityController<ForgetPswActivity> screen = Robolectric.buildActivity(ForgetPswActivity.class,
                shadowOf(quick).getNextStartedActivity()).setup();
        ForgetPswActivity forget = screen.get();
        View page = forget.getWindow().getDecorView();
        type(page, R.id.phone_num_et, "13800000000");
        view(forget, R.id.get_code_tv).performClick();
        // The button disabling shows the send went through, so the server holds a code by then.
        StandIn.idleUntil(() -> !view(forget, R.id.get_code_tv).isEnabled());
        type(page, R.id.vertify_code_et, server.lastCode(StandIn.ACCOUNT));
        view(forget, R.id.next_step_btn).performClick();

        SetPswActivity set = next(forget, SetPswActivity.class);
        assertTrue(forget.isFinishing());
        // The finished reset screen is destroyed as the system would do, and 2 s of idling lets
        // delayed work fall due before the new password is typed.
        screen.pause().stop().destroy();
        idle(2000);
        type(set.getWindow().getDecorView(), R.id.new_psw_et, "new-secret");
        view(set, R.id.finish).performClick();
        StandIn.idleUntil(set::isFinishing);
        // A completed reset uses up the code, so the server holds none for the account afterwards.
        assertNull(server.lastCode(StandIn.ACCOUNT));
    }

    @Test
    public void anExpiredSessionClearsTheLoginAndOpensQuickLogin() throws Exception {
        StandIn.signIn();
        // Clearing the cookie preferences drops the session while the saved user stays, so the
        // next request to the server is refused as expired.
        RuntimeEnvironment.getApplication().getSharedPreferences("cookies", 0).edit().clear().commit();
        FillAvatarNickActivity profile = Robolectric.buildActivity(FillAvatarNickActivity.class).setup().visible().get();
        type(profile.getWindow().getDecorView(), R.id.user_nick_et, "新学员");
        view(profile, R.id.account_login_btn).performClick();

        // The app answers by clearing the saved user and opening QuickLoginActivity with the
        // expiry toast.
        next(profile, QuickLoginActivity.class);
        toast("登录已过期，请重新登录");
        assertNull(AccountManager.getInstance().getUser());
    }
}
