// Stand-in for the app's backend server: live room endpoints (LiveApi), relayed to the chat socket.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.obj;

/**
 * Rewards paid from the balance and clicks on a user's share link count into the room's ranks.
 * "standin/switch" (liveId, talking and/or selling = 1 or 0) is the trainer's switch, for use with curl.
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
            return obj("mute", l.muted.contains(id) ? 1 : 0, "rewardAmount", l.rewards.getOrDefault(id, 0),
                    "shareClickNum", l.shares.getOrDefault(id, 0));
        });
        s.on("live/refuse_connect", r -> {
            r.user();
            s.live(r.p("liveId"));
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
        String[][] boxes = {{"teacher_msgs", "teacher"}, {"user_msgs", "chat"}, {"ask_msgs", "ask"}};
        for (String[] box : boxes) {
            s.on("live/" + box[0], r -> {
                r.user();
                return msgs(s.live(r.p("liveId")), box[1], r.p("marker"), r.p("limit"));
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
            String[][] switches = {{"talking", "talk_on", "talk_off"}, {"selling", "sell", "sellout"}};
            for (String[] sw : switches) {
                if (r.p(sw[0]) != null) {
                    boolean on = "1".equals(r.p(sw[0]));
                    l.detail.addProperty(sw[0], on ? 1 : 0);
                    s.chat.send(r.p("liveId"), "{\"type\":\"" + (on ? sw[1] : sw[2]) + "\"}");
                }
            }
            return l.detail;
        });
    }

    private static void say(StandInServer s, StandInServer.Live l, StandInServer.User u, String box, String text) {
        if (l.muted.contains(u.id)) {
            throw new StandInServer.Fail("1", "您已被禁言");
        }
        if (text == null || text.trim().isEmpty()) {
            throw new StandInServer.Fail("1", "发送内容不能为空");
        }
        s.addMsg(l, box, "text", u.sender(), obj("text", text));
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

    /** A page of the room's messages in one box, newest first; the marker is the id of the last one given. */
    private static Map<String, Object> msgs(StandInServer.Live l, String box, String marker, String limit) {
        List<JsonObject> list = new ArrayList<>();
        boolean more = false;
        for (int i = l.msgs.size() - 1; i >= 0 && !more; i--) {
            JsonObject m = l.msgs.get(i);
            if (m.get("box").getAsString().equals(box)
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
