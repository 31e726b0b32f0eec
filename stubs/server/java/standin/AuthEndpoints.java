// Stand-in for the app's backend server: sign-in, account and upload-token endpoints (AuthApi).
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static standin.StandInServer.obj;

/**
 * SMS codes are made up here and printed on the log. A WeChat code from the WeChat stand-in has the form
 * "wx.<account>.<random hex>" and stands for the WeChat account <account>.
 */
class AuthEndpoints {
    static void register(StandInServer s) {
        s.on("auth/send_signin_code", r -> {
            s.sendCode(r.p("account"));
            return null;
        });
        s.on("auth/mobile_signin", r -> {
            s.useCode(r.p("account"), r.p("code"));
            StandInServer.User u = s.userBy(false, r.p("account"));
            if (u == null) {
                u = s.newUser(r.p("account"));
            }
            String wx = r.p("wxToken") == null ? null : s.wxTokens.remove(r.p("wxToken"));
            if (wx != null) {
                link(s, u, wx);
            }
            return s.signIn(r, u);
        });
        s.on("auth/cs_mobile", r -> obj("mobile", s.seed.csMobile));
        s.on("auth/signin_wx", r -> {
            String wx = wxAccount(r.p("wx"));
            StandInServer.User u = s.userBy(true, wx);
            if (u != null) {
                return s.signIn(r, u);
            }
            String token = StandInServer.hex(16);
            s.wxTokens.put(token, wx);
            return obj("weixinToken", token);
        });
        s.on("auth/wx_is_linked", r -> r.user().wx == null ? "0" : "1");
        s.on("auth/wx_link", r -> {
            StandInServer.User u = r.user();
            String wx = wxAccount(r.p("wx"));
            StandInServer.User other = s.userBy(true, wx);
            if (other != null && other != u && !"1".equals(r.p("flag"))) {
                return obj("ok", "0", "linkedUser", other.info());
            }
            link(s, u, wx);
            return obj("ok", "1");
        });
        s.on("auth/resignin", r -> obj("user", r.user().info(), "session", s.sessions.get(r.sid)));
        s.on("auth/send_recoverpwd_code", r -> {
            registered(s, r.p("account"));
            s.sendCode(r.p("account"));
            return null;
        });
        s.on("auth/recoverpwd_code", r -> s.codeMatches(r.p("account"), r.p("code")) ? "1" : "0");
        s.on("auth/passwd", r -> {
            StandInServer.User u = registered(s, r.p("account"));
            s.useCode(r.p("account"), r.p("code"));
            u.password = r.p("password");
            return null;
        });
        s.on("auth/update_profile", r -> {
            StandInServer.User u = r.user();
            JsonObject in = JsonParser.parseString(r.p("user")).getAsJsonObject();
            if (in.has("nick")) {
                u.nick = in.get("nick").getAsString();
            }
            if (in.has("avatar")) {
                u.avatar = in.get("avatar").getAsString();
            }
            return u.info();
        });
        s.on("auth/upload_token", r -> {
            r.user();
            return s.uploadToken(r.p("type"), r.p("fileName"));
        });
        s.on("auth/send_link_mobile_code", r -> {
            r.user();
            s.sendCode(r.p("account"));
            return null;
        });
        s.on("auth/link_mobile", r -> {
            StandInServer.User u = r.user();
            StandInServer.User other = s.userBy(false, r.p("account"));
            if (other != null && other != u) {
                throw new StandInServer.Fail("1", "该手机号已绑定其他账号");
            }
            s.useCode(r.p("account"), r.p("code"));
            u.mobile = r.p("account");
            return null;
        });
    }

    private static String wxAccount(String wxJson) {
        String code = JsonParser.parseString(wxJson).getAsJsonObject().get("code").getAsString();
        if (!code.startsWith("wx.") || code.lastIndexOf('.') < 4) {
            throw new StandInServer.Fail("1", "微信授权失败");
        }
        return code.substring(3, code.lastIndexOf('.'));
    }

    /** Links the WeChat account to the user, taking it from any user it was linked to. */
    private static void link(StandInServer s, StandInServer.User u, String wx) {
        StandInServer.User other = s.userBy(true, wx);
        if (other != null) {
            other.wx = null;
        }
        u.wx = wx;
    }

    private static StandInServer.User registered(StandInServer s, String account) {
        StandInServer.User u = s.userBy(false, account);
        if (u == null) {
            throw new StandInServer.Fail("1", "该手机号未注册");
        }
        return u;
    }
}
