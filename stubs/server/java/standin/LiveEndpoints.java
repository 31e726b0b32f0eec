// Stand-in for the app's backend server: live room endpoints (LiveApi), relayed to the chat socket.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.obj;

/**
 * Rewards paid from the balance and clicks on a user's share link count into the room's ranks.
 * "standin/switch" (liveId, talking, selling and/or allMuted = 1 or 0, liveState = 2 live, 4 paused, other ended;
 * rtc = connect, cancel, disconnect, mute or unmute with userId: a link-mic step; pong = 0: the room's sockets go
 * silent; landscape = 1 or 0 for the next visits) is the trainer's switch, and "standin/say" (liveId, box = teacher,
 * chat or ask, type = text or img, content, userId or none for the trainer) posts a message, for use with curl.
 */
class LiveEndpoints {
    static void register(StandInServer s) {
        s.on("live/visit", r -> {
            r.user();
            StandInServer.Live l = s.live(r.p("liveId"));
            l.detail.addProperty("visitNum", l.detail.get("visitNum").getAsInt() + 1);
            return obj("live", l.detail, "chatEnabled", 1, "websockets", List.of(s.chat.url(), s.chat.url()),
                    "playUrl", l.playUrl, "rewardAmount", total(l), "nextTick", 5);
        });
        s.on("live/msgs", r -> {
            r.user();
            return msgs(s.live(r.p("liveId")), "chat", "", "50").get("list");
        });
        s.on("live/is_admin", r -> s.live(r.p("liveId")).admins.contains(r.user().id) ? "1" : "0");
        s.on("live/audience_info", r -> {
            r.user();
            StandInServer.Live l = s.live(r.p("liveId"));
            String id = r.p("userId");
            return obj("mute", muted(l, id) ? 1 : 0, "rewardAmount", l.rewards.getOrDefault(id, 0),
                    "shareClickNum", l.shares.getOrDefault(id, 0));
        });
        s.on("live/refuse_connect", r -> {
            StandInServer.User u = r.user();
            s.live(r.p("liveId")).rtc = "refused " + u.id + " " + r.p("action");
            return null;
        });
        s.on("live/vlive_mutable", r -> {
            r.user();
            StandInServer.Live l = s.live(r.p("liveId"));
            List<Map<String, Object>> rank = ranking(s, l, l.rewards);
            return obj("buyNum", l.detail.get("buyNum").getAsInt(), "rewardAmount", total(l),
                    "rewardRank", obj("list", rank.subList(0, Math.min(10, rank.size()))));
        });
        s.on("live/send_msg", r -> {
            StandInServer.User u = r.user();
            StandInServer.Live l = s.live(r.p("liveId"));
            say(s, l, u, "chat", r.p("text"));
            return null;
        });
        for (String action : new String[]{"mute", "unmute"}) {
            s.on("live/" + action, r -> {
                StandInServer.User u = r.user();
                StandInServer.Live l = s.live(r.p("liveId"));
                if (!l.admins.contains(u.id)) {
                    throw new StandInServer.Fail("1", "没有权限");
                }
                StandInServer.User target = s.user(r.p("userId"));
                if (action.equals("mute")) {
                    l.muted.add(target.id);
                } else {
                    l.muted.remove(target.id);
                }
                s.chat.send(r.p("liveId"), StandInServer.GSON.toJson(obj("type", action, "payload", obj("id", target.id, "nick", target.nick))));
                return null;
            });
        }
        s.on("live/share", r -> {
            StandInServer.User u = r.user();
            JsonObject info = s.live(r.p("liveId")).share.deepCopy();
            info.addProperty("url", s.baseUrl() + "share/" + r.p("liveId") + "/" + u.id);
            return info;
        });
        s.on("live/products", r -> {
            StandInServer.User u = r.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.live(r.p("liveId")).detail.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("isBuy", u.bought.contains(p.getAsJsonObject("resource").get("id").getAsString()));
                list.add(p);
            }
            return list;
        });
        String[][] boxes = {{"teacher_msgs", "teacher"}, {"user_msgs", "chat ask"}, {"ask_msgs", "ask"}};
        for (String[] box : boxes) {
            s.on("live/" + box[0], r -> {
                r.user();
                Map<String, Object> page = msgs(s.live(r.p("liveId")), box[1], r.p("marker"), r.p("limit"));
                if (box[0].equals("teacher_msgs")) {
                    // The classroom shows the teacher's notes as they come and scrolls to the last: oldest first.
                    Collections.reverse((List<?>) page.get("list"));
                }
                return page;
            });
        }
        s.on("live/send_live_msg", r -> {
            StandInServer.User u = r.user();
            StandInServer.Live l = s.live(r.p("liveId"));
            JsonObject msg = JsonParser.parseString(r.p("msg")).getAsJsonObject();
            boolean ask = msg.has("ask") && msg.get("ask").getAsBoolean();
            say(s, l, u, ask ? "ask" : "chat", msg.has("text") ? msg.get("text").getAsString() : "");
            return null;
        });
        s.on("live/reward_rank", r -> {
            r.user();
            StandInServer.Live l = s.live(r.p("liveId"));
            return page(ranking(s, l, l.rewards), "list", r.p("marker"), r.p("limit"));
        });
        s.on("live/share_rank", r -> {
            r.user();
            StandInServer.Live l = s.live(r.p("liveId"));
            return page(ranking(s, l, l.shares), "rankings", r.p("marker"), r.p("limit"));
        });
        s.on("finance/balance", r -> r.user().balance);
        s.on("live/reward", r -> {
            StandInServer.User u = r.user();
            StandInServer.Live l = s.live(r.p("liveId"));
            int amount = Integer.parseInt(r.p("amount"));
            if (amount <= 0) {
                throw new StandInServer.Fail("1", "打赏金额不正确");
            }
            JsonObject use = JsonParser.parseString(r.p("useBalance")).getAsJsonObject().getAsJsonObject("useBalance");
            if (!use.get("useBasic").getAsBoolean() || u.balance < amount) {
                return obj("paid", 0, "payInfo", s.payInfo(r.p("extSource")));
            }
            u.balance -= amount;
            l.rewards.merge(u.id, amount, Integer::sum);
            s.addMsg(l, "chat", "reward", u.sender(), obj("amount", amount, "nick", u.nick, "avatar", u.avatar));
            return obj("paid", 1);
        });
        s.on("course/watch", r -> {
            Map<String, Object> report = obj("userId", r.user().id, "courseId", r.p("courseId"),
                    "visitToken", r.p("visitToken"), "watches", JsonParser.parseString(r.p("watches")));
            s.watches.add(report);
            System.out.println("[standin] watch report " + StandInServer.GSON.toJson(report));
            return null;
        });
        s.on("standin/switch", r -> {
            StandInServer.Live l = s.live(r.p("liveId"));
            String[][] switches = {{"talking", "talk_on", "talk_off"}, {"selling", "sell", "sellout"}, {"allMuted", "mute_g", "unmute_g"}};
            for (String[] sw : switches) {
                if (r.p(sw[0]) != null) {
                    boolean on = "1".equals(r.p(sw[0]));
                    l.detail.addProperty(sw[0], on ? 1 : 0);
                    s.chat.send(r.p("liveId"), "{\"type\":\"" + (on ? sw[1] : sw[2]) + "\"}");
                }
            }
            if (r.p("liveState") != null) {
                int state = Integer.parseInt(r.p("liveState"));
                l.detail.addProperty("liveState", state);
                s.chat.send(r.p("liveId"), "{\"type\":\"" + (state == 2 ? "resume" : state == 4 ? "suspend" : "end") + "\"}");
            }
            if (r.p("rtc") != null) {
                l.rtc = r.p("rtc") + " " + r.p("userId");
                Map<String, Object> payload = "connect".equals(r.p("rtc")) ? obj("id", r.p("userId"), "rtcAppId", "1400000001",
                        "bizid", 1, "userSig", StandInServer.hex(16), "privateMapKey", StandInServer.hex(16)) : obj("id", r.p("userId"));
                s.chat.send(r.p("liveId"), r.p("userId"), StandInServer.GSON.toJson(obj("type", "rtc_" + r.p("rtc"), "payload", payload)));
            }
            if (r.p("landscape") != null) {
                l.detail.addProperty("landscape", Integer.parseInt(r.p("landscape")));
            }
            if ("0".equals(r.p("pong"))) {
                s.chat.silence(r.p("liveId"));
            }
            return l.detail;
        });
        s.on("standin/say", r -> {
            StandInServer.Live l = s.live(r.p("liveId"));
            s.addMsg(l, r.p("box"), r.p("type"), r.p("userId") == null ? s.trainer(l) : s.user(r.p("userId")).sender(),
                    obj(r.p("type"), r.p("content")));
            return null;
        });
    }

    private static void say(StandInServer s, StandInServer.Live l, StandInServer.User u, String box, String text) {
        if (muted(l, u.id)) {
            throw new StandInServer.Fail("1", "您已被禁言");
        }
        if (text == null || text.trim().isEmpty()) {
            throw new StandInServer.Fail("1", "发送内容不能为空");
        }
        s.addMsg(l, box, "text", u.sender(), obj("text", text));
    }

    /** Muted by an admin, or the whole room by the trainer. */
    private static boolean muted(StandInServer.Live l, String id) {
        return l.muted.contains(id) || l.detail.has("allMuted") && l.detail.get("allMuted").getAsInt() == 1;
    }

    private static int total(StandInServer.Live l) {
        int sum = 0;
        for (int amount : l.rewards.values()) {
            sum += amount;
        }
        return sum;
    }

    /** LiveRank rows of the users in the map, largest value first. */
    private static List<Map<String, Object>> ranking(StandInServer s, StandInServer.Live l, Map<String, Integer> by) {
        List<String> ids = new ArrayList<>(by.keySet());
        ids.sort((a, b) -> by.get(b) - by.get(a));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : ids) {
            rows.add(obj("user", s.user(id).info(), "amount", l.rewards.getOrDefault(id, 0), "num", l.shares.getOrDefault(id, 0)));
        }
        return rows;
    }

    /** A page of rows; the marker is the offset of the next page. */
    private static Map<String, Object> page(List<Map<String, Object>> rows, String key, String marker, String limit) {
        int from = marker == null || marker.isEmpty() ? 0 : Integer.parseInt(marker);
        int to = Math.min(rows.size(), from + Integer.parseInt(limit));
        return obj(key, rows.subList(Math.min(from, to), to), "hasMore", to < rows.size(), "marker", String.valueOf(to));
    }

    /** A page of the room's messages in the boxes named, newest first; the marker is the id of the last one given. */
    private static Map<String, Object> msgs(StandInServer.Live l, String box, String marker, String limit) {
        List<JsonObject> list = new ArrayList<>();
        boolean more = false;
        for (int i = l.msgs.size() - 1; i >= 0 && !more; i--) {
            JsonObject m = l.msgs.get(i);
            if (box.contains(m.get("box").getAsString())
                    && (marker == null || marker.isEmpty() || m.get("id").getAsInt() < Integer.parseInt(marker))) {
                more = list.size() == Integer.parseInt(limit);
                if (!more) {
                    list.add(m);
                }
            }
        }
        return obj("list", list, "hasMore", more, "marker", list.isEmpty() ? "" : list.get(list.size() - 1).get("id").getAsString());
    }
}
