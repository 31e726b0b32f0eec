// Stand-in for the app's backend server: pages, update, splash, shop and trade endpoints (MyApi).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.obj;

/**
 * A trade is created unpaid, and is paid through trade/pay only from the balance, and only when the balance
 * covers it; otherwise it stays unpaid and the answer carries a WeChat pay request. A product the user has already bought answers errcode "1700".
 */
class MyEndpoints {
    static void register(StandInServer s) {
        s.on("my/home_url", r -> s.baseUrl() + "pages/home.html?from=app#/");
        s.on("my/msgs_url", r -> s.baseUrl() + "pages/msgs.html");
        s.on("my/about_us", r -> s.resourceText("/standin/about.html").replace("{base}", s.baseUrl()));
        s.on("my/terms", r -> s.resourceText("/standin/terms.html"));
        s.on("my/check_update", r -> s.seed.version);
        s.on("my/splash_list", r -> s.seed.splash);
        s.on("my/shop_urls", r -> {
            List<String> urls = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.p("items")).getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                urls.add(s.baseUrl() + "pages/shop.html?key=" + item.get("key").getAsString()
                        + "&id=" + item.getAsJsonObject("params").get("id").getAsString());
            }
            return urls;
        });
        s.on("bigdata/share", r -> {
            System.out.println("[standin] shared " + r.p("url") + " on " + r.p("channel"));
            return null;
        });
        s.on("trade/pre_create", r -> {
            StandInServer.User u = r.user();
            StandInServer.Trade t = trade(s, u, r.p("input"));
            List<Map<String, Object>> products = new ArrayList<>();
            for (String id : t.productIds) {
                products.add(obj("product", s.product(id)));
            }
            return obj("trade", obj("payAmount", t.amount, "products", products),
                    "pointInfo", obj("deduction", 0, "bonus", 0, "available", 0), "availableBasicBalance", u.balance);
        });
        s.on("trade/create", r -> {
            StandInServer.User u = r.user();
            StandInServer.Trade t = trade(s, u, r.p("tradeInput"));
            s.trades.add(t);
            return pay(s, u, t, false, r.p("payInfo"));
        });
        s.on("trade/pay", r -> {
            StandInServer.User u = r.user();
            for (StandInServer.Trade t : s.trades) {
                if (t.id.equals(r.p("tradeId")) && t.userId.equals(u.id) && !t.paid) {
                    return pay(s, u, t, "balance".equals(r.p("payType")), r.p("payInfo"));
                }
            }
            throw new StandInServer.Fail("1", "订单不存在或已支付");
        });
    }

    /** A trade for the order's products (TradeInput's keys), refused when one is bought or sold out. */
    private static StandInServer.Trade trade(StandInServer s, StandInServer.User u, String order) {
        StandInServer.Trade t = new StandInServer.Trade();
        t.id = StandInServer.hex(8);
        t.userId = u.id;
        for (JsonElement e : JsonParser.parseString(order).getAsJsonObject().getAsJsonArray("products")) {
            String id = e.getAsJsonObject().get("productId").getAsString();
            JsonObject course = s.product(id).getAsJsonObject("resource");
            if (u.bought.contains(id)) {
                throw new StandInServer.Fail("1700", "您已经购买过该商品");
            }
            if (course.has("quantity") && course.get("quantity").getAsInt() < 1) {
                throw new StandInServer.Fail("1", "商品已售罄");
            }
            t.productIds.add(id);
            t.amount += Math.round(course.get("price").getAsDouble() * 100);
        }
        return t;
    }

    private static Map<String, Object> pay(StandInServer s, StandInServer.User u, StandInServer.Trade t, boolean useBalance, String app) {
        if (!useBalance || u.balance < t.amount) {
            return obj("paid", 0, "tradeId", t.id, "payInfo", s.payInfo(app));
        }
        u.balance -= t.amount;
        t.paid = true;
        for (String id : t.productIds) {
            u.bought.add(id);
            JsonObject course = s.product(id).getAsJsonObject("resource");
            if (course.has("quantity")) {
                course.addProperty("quantity", course.get("quantity").getAsInt() - 1);
            }
            for (StandInServer.Live l : s.seed.lives) {
                for (JsonElement e : l.detail.getAsJsonArray("products")) {
                    if (e.getAsJsonObject().getAsJsonObject("resource").get("id").getAsString().equals(id)) {
                        l.detail.addProperty("buyNum", l.detail.get("buyNum").getAsInt() + 1);
                    }
                }
            }
        }
        return obj("paid", 1, "tradeId", t.id);
    }
}
